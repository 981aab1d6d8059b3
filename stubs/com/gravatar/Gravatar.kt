// Stand-in for the Gravatar SDK (not available here).
package com.gravatar

object Gravatar {
    internal var key: String? = null

    fun apiKey(apiKey: String) {
        key = apiKey
    }
}
