/*
 * Wraps the Gravatar library for the signed-in user, whose email is read from the stored username
 * in WaterPreferences on each use. initialize() sets the library's API key. loadAvatar() draws the
 * avatar into an ImageView through Coil. showQuickEditor() opens the avatar editor. logout() ends
 * the editor's session for that email in the background.
 */
package com.zalnemex.settings

import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation

import com.zalnemex.R
import com.zalnemex.preferences.WaterPreferences
import com.gravatar.AvatarQueryOptions
import com.gravatar.AvatarUrl
import com.gravatar.DefaultAvatarOption
import com.gravatar.Gravatar
import com.gravatar.quickeditor.GravatarQuickEditor
import com.gravatar.quickeditor.ui.editor.AuthenticationMethod
import com.gravatar.quickeditor.ui.editor.AvatarPickerContentLayout
import com.gravatar.quickeditor.ui.editor.GravatarQuickEditorDismissReason
import com.gravatar.quickeditor.ui.editor.GravatarQuickEditorParams
import com.gravatar.quickeditor.ui.oauth.OAuthParams
import com.gravatar.types.Email

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.joda.time.Instant

class GravatarManager private constructor() {
    companion object {
        // Singleton instance
        private val instance = GravatarManager()

        fun getInstance() = instance

        @JvmStatic
        fun initialize() {
            Gravatar.apiKey("null")
        }

        @JvmStatic
        fun logout() {
            val email = WaterPreferences.get().username
            // Without a stored username there is no email to log out, so no work is launched.
            if (email.isEmpty()) return

            // Runs off the caller's thread. Failures are only printed, and the caller gets no
            // result or signal when the work ends.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val gravatarQuickEditor = GravatarQuickEditor
                    gravatarQuickEditor.logout(Email(email))

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun loadAvatar(imageView: ImageView) {

        // The current time as text is passed to url(), so this argument differs on every load.
        val cacheString = Instant.now().toString()

        val avatarUrl = AvatarUrl(
            email = Email(WaterPreferences.get().username),
            options = AvatarQueryOptions {
                // Set to the exact pixel width of imageview
                preferredSize = imageView.width
                // An email with no avatar makes the load fail instead of returning a generated
                // image.
                defaultAvatarOption = DefaultAvatarOption.Status404
            }
        ).url(cacheString)

        val displayUrl = avatarUrl.toString()

        val imageLoader = Coil.imageLoader(imageView.context)
        val request = ImageRequest.Builder(imageView.context)
            .data(displayUrl)
            .target(imageView)
            .apply {
                crossfade(true)
                error(R.mipmap.user_profile) // 404 will trigger this
                placeholder(R.mipmap.user_profile)
                // Coil applies transformations only to a successfully loaded image, so only the
                // avatar is cropped into a circle. The placeholder and error drawables are shown
                // as they are.
                transformations(CircleCropTransformation())
            }
            .build()
        imageLoader.enqueue(request)
    }

    fun showQuickEditor(activity: FragmentActivity, onSuccess: () -> Unit) {
        // Keeps onSuccess to one call per editor session. The flag is set after the success
        // callback fires and is checked when the editor closes as Finished, which otherwise calls
        // onSuccess itself.
        var successFlag = false
        GravatarQuickEditor.show(
            hostActivity = activity,
            params = GravatarQuickEditorParams {
                email = Email(WaterPreferences.get().username)
                avatarPickerContentLayout = AvatarPickerContentLayout.Horizontal
            },
            authenticationMethod = AuthenticationMethod.OAuth(
                oauthParams = OAuthParams {
                    clientId = "YOUR_GRAVATAR_CLIENT_ID"
                    redirectUri = "https://app.example/gravatar"
                 }
            ),
            onSuccess = {
                onSuccess()
                 successFlag = true
            },
            onDismiss = { dismissReason ->
                if (dismissReason == GravatarQuickEditorDismissReason.Finished) {
                    // A Finished dismissal with no prior success still counts as success. Any
                    // other dismiss reason calls nothing.
                    if (!successFlag) {
                        onSuccess()
                    }
                }
            }
        )
    }
}
