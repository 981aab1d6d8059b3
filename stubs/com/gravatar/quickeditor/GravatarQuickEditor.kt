// Stand-in for the Gravatar SDK (not available here).
package com.gravatar.quickeditor

import androidx.fragment.app.FragmentActivity
import com.gravatar.quickeditor.ui.editor.AuthenticationMethod
import com.gravatar.quickeditor.ui.editor.GravatarQuickEditorDismissReason
import com.gravatar.quickeditor.ui.editor.GravatarQuickEditorParams
import com.gravatar.types.Email
import java.util.concurrent.ConcurrentHashMap

object GravatarQuickEditor {
    private val signedIn: MutableSet<Email> = ConcurrentHashMap.newKeySet()

    fun show(
        hostActivity: FragmentActivity,
        params: GravatarQuickEditorParams,
        authenticationMethod: AuthenticationMethod,
        onSuccess: () -> Unit,
        onDismiss: (GravatarQuickEditorDismissReason) -> Unit,
    ) {
        // Shows no editor and never calls onSuccess, reporting Finished at once, unlike the SDK.
        signedIn.add(params.email)
        onDismiss(GravatarQuickEditorDismissReason.Finished)
    }

    fun logout(email: Email) {
        signedIn.remove(email)
    }
}
