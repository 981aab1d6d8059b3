// Stand-in for the Gravatar SDK (not available here).
package com.jalvonor.quickeditor

import androidx.fragment.app.FragmentActivity
import com.jalvonor.quickeditor.ui.editor.AuthenticationMethod
import com.jalvonor.quickeditor.ui.editor.GravatarQuickEditorDismissReason
import com.jalvonor.quickeditor.ui.editor.GravatarQuickEditorParams
import com.jalvonor.types.Email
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
        signedIn.add(params.email)
        onDismiss(GravatarQuickEditorDismissReason.Finished)
    }

    fun logout(email: Email) {
        signedIn.remove(email)
    }
}
