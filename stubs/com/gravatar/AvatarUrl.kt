// Stand-in for the Gravatar SDK (not available here).
package com.gravatar

import com.gravatar.types.Email
import java.net.URL
import java.net.URLEncoder
import java.security.MessageDigest

class AvatarUrl(private val email: Email, private val options: AvatarQueryOptions) {
    fun url(cacheBuster: String? = null): URL {
        val hash = MessageDigest.getInstance("SHA-256")
            .digest(email.address.trim().lowercase().toByteArray())
            .joinToString("") { "%02x".format(it) }
        val query = listOfNotNull(
            options.preferredSize?.let { "s=$it" },
            options.defaultAvatarOption?.let { "d=${it.value}" },
            cacheBuster?.let { "_=" + URLEncoder.encode(it, "UTF-8") },
        ).joinToString("&")
        return URL("https://gravatar.com/avatar/$hash" + if (query.isEmpty()) "" else "?$query")
    }
}

class AvatarQueryOptions(val preferredSize: Int?, val defaultAvatarOption: DefaultAvatarOption?) {
    class Builder {
        var preferredSize: Int? = null
        var defaultAvatarOption: DefaultAvatarOption? = null

        fun build() = AvatarQueryOptions(preferredSize, defaultAvatarOption)
    }
}

fun AvatarQueryOptions(initializer: AvatarQueryOptions.Builder.() -> Unit): AvatarQueryOptions =
    AvatarQueryOptions.Builder().apply(initializer).build()

/**
 * Status404 is the only default here, while the SDK also offers others such as identicon and a
 * custom URL.
 */
enum class DefaultAvatarOption(internal val value: String) {
    Status404("404"),
}
