// Stand-in for the Gravatar SDK (not available here).
package com.gravatar.quickeditor.ui.oauth

class OAuthParams(val clientId: String, val redirectUri: String) {
    class Builder {
        lateinit var clientId: String
        lateinit var redirectUri: String

        fun build() = OAuthParams(clientId, redirectUri)
    }
}

fun OAuthParams(initializer: OAuthParams.Builder.() -> Unit): OAuthParams = OAuthParams.Builder().apply(initializer).build()
