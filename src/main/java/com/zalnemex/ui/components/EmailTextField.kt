package com.zalnemex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.zalnemex.Utility.Util
import com.zalnemex.preferences.WaterPreferences
import com.zalnemex.ui.theme.H2GO_AndriodTheme
import com.zalnemex.R

/**
 * A custom composable email input field that includes validation and optional recommendations.
 *
 * This composable wraps an `OutlinedTextField` and provides additional features:
 * - Inline validation using [Util.isValidEmail].
 * - Customizable label and placeholder.
 * - Optional callback to notify parent view about validation state changes via [onValidationChange].
 * - Displays a suggested user email via [TextButton] if [displayRecommendedUser] is `true`,
 *   using the cached user's name from [WaterPreferences].
 *
 * @param email The current email [String] to be displayed in the text field.
 * @param onValueChange Lambda to notify parent when the text field's value changes.
 * @param modifier Modifier to be applied to the text field.
 * @param enabled Boolean indicating whether the text field is enabled or disabled. Defaults to true.
 * @param label Label to display above the input (e.g., "Email").
 * @param placeholder Optional placeholder text to show inside the text field when empty.
 * @param imeAction Specifies the IME action button behavior, defaults to [ImeAction.Done].
 * @param keyboardOptions Custom keyboard configuration. Defaults to [KeyboardType.Email] and provided [ImeAction].
 * @param onValidationChange Optional callback triggered when the email validation result changes.
 * @param displayRecommendedUser Boolean indicating whether to show a suggested email button under the field.
 * @param accDescription Accessibility description for TalkBack and screen readers.
 *
 * @see WaterPreferences
 * @see Util.isValidEmail
 */
@Composable
fun EmailTextField(
    email: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: String = stringResource(R.string.email),
    placeholder: String? = null,
    imeAction: ImeAction = ImeAction.Done,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Email,
        capitalization = KeyboardCapitalization.None,
        imeAction = imeAction
    ),
    onValidationChange: ((Boolean) -> Unit)? = null,
    displayRecommendedUser: Boolean = false,
    accDescription: String = stringResource(R.string.email_input_field)
) {
    // Stays false until the first non-empty edit typed into the field, so an untouched or empty
    // field never shows the error. Nothing shown here sets it back to false.
    var showError by remember { mutableStateOf(false) }
    // Recomputed only when email changes. The effect below is keyed on this result, so the parent
    // is told once on first composition and again only when validity flips, not on every
    // keystroke.
    val isValidEmail = remember(email) { Util.isValidEmail(email) }
    /** Retrieve cached user name from WaterPreferences */
    val username = WaterPreferences.get().username

    /** Notify parent of validation result */
    LaunchedEffect(isValidEmail) { onValidationChange?.invoke(isValidEmail) }

    // Spaces the field and the optional suggestion button 5dp apart.
    Column (
        verticalArrangement = Arrangement.spacedBy(5.dp),
        ) {
        // The caller's modifier goes on the text field, not on the Column. While the field is
        // empty, the placeholder is exposed as the state description so screen readers announce
        // it.
        OutlinedTextField(
            modifier = modifier
                .semantics { if (email.isEmpty() && !placeholder.isNullOrEmpty()) stateDescription = placeholder }
                .fillMaxWidth(),
            enabled = enabled,
            value = email,
            onValueChange = {
                if (!showError && it.isNotEmpty()) showError = true
                onValueChange(it)
            },
            label = { Text(label) },
            placeholder = { Text(placeholder ?: "") },
            singleLine = true,
            isError = showError && !isValidEmail,
            supportingText = if (showError && !isValidEmail) {
                { Text(stringResource(R.string.invalid_email)) }
            } else null,
            keyboardOptions = keyboardOptions,
        )

        /** Optionally display recommended username button */
        if (displayRecommendedUser && !username.isNullOrEmpty() && username != email) {
            // The click passes the username straight to the parent, bypassing the field's own
            // handler, so showError is not set and an invalid suggestion shows no error until the
            // user types. The button hides itself once email equals the username.
            TextButton(
                onClick = { onValueChange(username) },
                modifier = Modifier.semantics { role = Role.Button },
            ) { Text(stringResource(R.string.suggested_, username)) }
        }
    }
}

/**
 * Preview for [EmailTextField] showing input with recommended user display enabled.
 */
@PreviewLightDark
@Composable
fun EmailTextFieldPreview() {
    H2GO_AndriodTheme {
        // The empty email keeps the error hidden, because showError starts false.
        EmailTextField("", {}, displayRecommendedUser = true)
    }
}
