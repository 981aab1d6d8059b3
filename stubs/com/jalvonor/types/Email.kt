// Stand-in for the Gravatar SDK (not available here).
package com.jalvonor.types

data class Email(val address: String)
