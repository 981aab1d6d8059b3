// Stand-in for the Gravatar SDK (not available here).
package com.gravatar.types

data class Email(val address: String)
