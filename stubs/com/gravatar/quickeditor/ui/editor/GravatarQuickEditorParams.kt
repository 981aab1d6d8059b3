// Stand-in for the Gravatar SDK (not available here).
package com.gravatar.quickeditor.ui.editor

import com.gravatar.quickeditor.ui.oauth.OAuthParams
import com.gravatar.types.Email

class GravatarQuickEditorParams(val email: Email, val avatarPickerContentLayout: AvatarPickerContentLayout) {
    class Builder {
        lateinit var email: Email
        lateinit var avatarPickerContentLayout: AvatarPickerContentLayout

        fun build() = GravatarQuickEditorParams(email, avatarPickerContentLayout)
    }
}

fun GravatarQuickEditorParams(initializer: GravatarQuickEditorParams.Builder.() -> Unit): GravatarQuickEditorParams =
    GravatarQuickEditorParams.Builder().apply(initializer).build()

enum class AvatarPickerContentLayout {
    Horizontal,
}

sealed class AuthenticationMethod {
    data class OAuth(val oauthParams: OAuthParams) : AuthenticationMethod()
}

/**
 * Only Finished exists here; the SDK also has reasons such as a failed sign-in.
 */
sealed class GravatarQuickEditorDismissReason {
    data object Finished : GravatarQuickEditorDismissReason()
}
