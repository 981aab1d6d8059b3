/*
 * Renders a phone number input whose state is held by the caller. PhoneNumberTextField reads a
 * ContactInfo.Phone and reports every edit, of the digits or of the calling code, as a copy
 * through onValueChange. The field therefore only changes when the caller passes that copy back
 * in, as the preview does with its own remembered state. Validity is recomputed from the number
 * and the calling code, reported through onValidationChanged, and shown as an error only after a
 * non-empty edit.
 */
package com.zalnemex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.zalnemex.R
import com.zalnemex.settings.alert.CallingCode
import com.zalnemex.ui.theme.H2GO_AndriodTheme
import com.zalnemex.ui.views.alertSettings.ContactInfo

@Composable
fun PhoneNumberTextField(
    onValueChange: (ContactInfo.Phone) -> Unit,
    modifier: Modifier = Modifier,
    phoneNumber: ContactInfo.Phone = ContactInfo.Phone(CallingCode.unitedStates(), ""),
    imeAction: ImeAction = ImeAction.Done,
    label: String = stringResource(R.string.phone_number),
    placeholder: String? = null,
    enabled: Boolean = true,
    onValidationChanged: ((Boolean) -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Phone,
        imeAction = imeAction
    )
) {
    // Errors are only shown once the user has typed something
    var isInteracting by remember { mutableStateOf(false) }

    // Cached against the digits and the calling code, so isValid() runs again only when one of
    // them changes; a null value counts as invalid.
    val isValid = remember(phoneNumber.value?.phoneNumber, phoneNumber.value?.callingCode) {
        phoneNumber.value?.isValid() == true
    }

    // Keyed on isValid, so the callback fires once on first composition and then only when
    // validity flips, not on every keystroke.
    LaunchedEffect(isValid) {
        onValidationChanged?.invoke(isValid)
    }

    // The VisualTransformation only formats what is displayed for the chosen calling code, while
    // the stored digits stay unformatted. With no explicit placeholder, the calling code's example
    // number is shown.
    OutlinedTextField(
        value = phoneNumber.value?.phoneNumber ?: "",
        onValueChange = { number ->
            if (!isInteracting && number.isNotEmpty()) {
                // Nothing here resets this flag, so typing a digit and then clearing the field
                // still leaves the error visible if the empty number is invalid.
                isInteracting = true
            }
            onValueChange(phoneNumber.copy(phoneNumber = number))
        },
        isError = !isValid && isInteracting,
        modifier = modifier.fillMaxWidth(),
        supportingText = { if (!isValid && isInteracting) Text(stringResource(R.string.enter_valid_phone)) },
        label = {
            Text(label)
        },
        placeholder = {
            Text(
                placeholder ?: phoneNumber.callingCode.exampleNumber.toString()
            )
        },
        leadingIcon = {
            CallingCodePicker(
                phoneNumber.callingCode,
                false,
                onValueChange = { code ->
                    onValueChange(phoneNumber.copy(callingCode = code))
                }
            )
        },
        visualTransformation = PhoneNumberVisualTransformation(phoneNumber.callingCode),
        keyboardOptions = keyboardOptions,
        singleLine = true,
        enabled = enabled,
    )
}

@Preview
@Composable
fun PhoneNumberTextFieldPreview() {
    // The field keeps no value of its own, so the preview holds it here. Without writing it back
    // at the call below, typed digits would never appear.
    var phone: ContactInfo.Phone by remember {
        mutableStateOf(
            ContactInfo.Phone(CallingCode.unitedStates(), "")
        )
    }

    H2GO_AndriodTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            PhoneNumberTextField(
                onValueChange = { phone = it },
                phoneNumber = phone
            )
        }
    }
}
