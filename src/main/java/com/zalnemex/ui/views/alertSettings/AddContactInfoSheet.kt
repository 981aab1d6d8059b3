/*
 * Shows a form, usually inside a modal bottom sheet, that collects one contact entry, either an
 * email address or a phone number, and passes it to the caller. AddContactInfoSheet wraps
 * AddContactInfoContent and sends every way of closing the sheet through one handler that hides it
 * and reports the dismissal. AddContactInfoContent keeps an AddContactState in Compose state. The
 * type tabs, the email field and the phone field each write back a modified copy of that state,
 * and the continue action reads it to choose which value to emit. ContactTypeSelector orders the
 * tabs by the stored service country, and TextMessageField adds SMS notes and locale-adjusted
 * policy links.
 */
package com.zalnemex.ui.views.alertSettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.dialog
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.preferences.PreviewPreferences
import com.zalnemex.preferences.WaterPreferences
import com.zalnemex.ui.components.EmailTextField
import com.zalnemex.ui.components.PhoneNumberTextField
import com.zalnemex.ui.components.PrimaryWaterTabRow
import com.zalnemex.ui.components.WaterCard
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * When showBottomSheet is false, nothing is drawn. The default sheetState skips the partially
 * expanded stage, so the sheet opens at full height.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddContactInfoSheet(
    onContactInfoAdded: (ContactInfo) -> Unit,
    onDismissRequest: () -> Unit,
    showBottomSheet: Boolean = true,
    displayRecommendedUser: Boolean = false,
    sheetState: SheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
) {
    val scope = rememberCoroutineScope()
    // Hiding runs in a coroutine. The completion check calls onDismissRequest only if the sheet
    // actually ended up hidden, not if the hide was interrupted while the sheet stayed visible.
    val handleDismiss = {
        scope
            .launch { sheetState.hide() }
            .invokeOnCompletion {
                if (!sheetState.isVisible) onDismissRequest()
            }

        onDismissRequest()
    }

    // The return comes after the scope and handler are created, so rememberCoroutineScope is
    // called the same way whether or not the sheet is shown.
    if (!showBottomSheet) return

    // The same handler goes to both the sheet and the content. Swiping away, tapping the scrim,
    // Cancel and a successful Continue therefore all take the same hide path.
    ModalBottomSheet(
        onDismissRequest = handleDismiss,
        modifier = Modifier.semantics { dialog() },
        sheetState = sheetState
    ) {
        AddContactInfoContent(
            displayRecommendedUser = displayRecommendedUser,
            onContactInfoAdded = onContactInfoAdded,
            onDismiss = handleDismiss
        )
    }
}

@Composable
fun AddContactInfoContent(
    onContactInfoAdded: (ContactInfo) -> Unit,
    onDismiss: (() -> Unit)? = null,
    displayRecommendedUser: Boolean = false,
    formState: AddContactState = AddContactState(),
) {
    // remember has no key, so formState seeds the state only on first composition. Later changes
    // to the formState argument are ignored until this content leaves composition.
    val state = remember { mutableStateOf(formState) } // Use remember to persist state

    WaterCard(
        modifier = Modifier.fillMaxSize(),
        content = {
            val handleDismiss: () -> Unit = {
                state.value = state.value.reset()
                onDismiss?.invoke()
            }

            val handleConfirm = Runnable {
                // An invalid form does nothing here, which matches the Continue button being
                // disabled in that case.
                if (state.value.isFormValid) {
                    // Only the value for the selected type is emitted. Input typed under the other
                    // tab stays in state but is not sent.
                    when (state.value.contactType) {
                        ContactType.EMAIL -> {
                            onContactInfoAdded(state.value.email)
                        }

                        ContactType.PHONE -> {
                            onContactInfoAdded(state.value.phoneNumber)
                        }
                    }
                    // After a value is emitted, the form is reset and onDismiss runs, so each
                    // successful add also closes the sheet.
                    handleDismiss()
                }
            }

            CenterAlignedTopAppBar(
                title = { Text(text = stringResource(R.string.add_contact_info_title)) },
                navigationIcon = {
                    TextButton(
                        onClick = handleDismiss,
                        content = { Text(text = stringResource(R.string.cancel)) }
                    )
                },
                actions = {
                    TextButton(
                        onClick = { handleConfirm.run() },
                        enabled = state.value.isFormValid,
                        content = { Text(text = stringResource(R.string.continue_label)) }
                    )
                }
            )

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Switching tabs changes only contactType. The typed email, phone number and their
                // validity flags are kept, so switching back shows the earlier input.
                ContactTypeSelector(
                    contactType = state.value.contactType,
                    onContactTypeChange = { state.value = state.value.copy(contactType = it) }
                )

                when (state.value.contactType) {
                    ContactType.EMAIL -> {
                        // The text value and its validity arrive through separate callbacks, and
                        // each writes its own copy of the state.
                        EmailTextField(
                            email = state.value.email.email,
                            onValueChange = { state.value = state.value.copy(email = ContactInfo.Email(it)) },
                            placeholder = stringResource(R.string.required),
                            onValidationChange = { state.value = state.value.copy(isEmailValid = it) },
                            displayRecommendedUser = displayRecommendedUser
                        )
                    }

                    ContactType.PHONE -> {
                        TextMessageField(
                            phoneNumber = state.value.phoneNumber,
                            smsLabel = stringResource(state.value.contactType.label),
                            onPhoneNumberChange = { state.value = state.value.copy(phoneNumber = it) },
                            onValidationChanged = { state.value = state.value.copy(isPhoneNumberValid = it) }
                        )
                    }
                }
            }
        }
    )
}

@Composable
fun ContactTypeSelector(
    contactType: ContactType,
    onContactTypeChange: (ContactType) -> Unit,
    modifier: Modifier = Modifier
) {
    // The country code is read from preferences on every composition of the selector.
    val countryCode = WaterPreferences.get().serviceLocationCountryCode
    // PHONE gets priority 0 only when the country code equals "us", ignoring case. Every other
    // entry gets 1. sortedWith is stable, so entries with equal priority keep their declared
    // order. For example, with declared order EMAIL, PHONE and code "US", the tabs become PHONE,
    // EMAIL; with code "ca" they stay EMAIL, PHONE.
    val options = ContactType.entries.sortedWith { a, b ->
        val apriority = if (countryCode.equals("us", true) && a == ContactType.PHONE) 0 else 1
        val bpriority = if (countryCode.equals("us", true) && b == ContactType.PHONE) 0 else 1
        compareValues(apriority, bpriority)
    }
    // The index is looked up in the sorted list, not by ordinal, so the highlighted tab matches
    // the reordered options.
    val selectedIndex = options.indexOf(contactType)

    // Tab clicks map the index back through the same sorted list, which keeps clicks consistent
    // with the displayed order.
    PrimaryWaterTabRow(
        selectedTabIndex = selectedIndex,
        onTabClick = { onContactTypeChange(options[it]) },
        tabCount = options.size,
        modifier = modifier,
        text = { stringResource(options[it].label) }
    )

}

@Composable
fun TextMessageField(
    onPhoneNumberChange: (ContactInfo.Phone) -> Unit,
    onValidationChanged: (Boolean) -> Unit,
    phoneNumber: ContactInfo.Phone,
    smsLabel: String
) {
    val context = LocalContext.current

    // Uses the device's default locale, not the service country stored in preferences. When the
    // locale's country is CA, ".com/" in the URL becomes ".ca/". The language code is then
    // appended, so under en_US the privacy link becomes ".../privacy/en".
    fun goToWebPage(url: String) {
        val adjustedUrl = if (Locale.getDefault().country.equals("ca", ignoreCase = true)) {
            url.replace(".com/", ".ca/")
        } else url

        val fullUrl = adjustedUrl + Locale.getDefault().language
        Util.navigateToWebView(fullUrl, context)
    }


    Column(
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // ImeAction.Done is used because this is the only input on the phone tab.
        PhoneNumberTextField(
            phoneNumber = phoneNumber,
            onValueChange = onPhoneNumberChange,
            imeAction = ImeAction.Done,
            onValidationChanged = onValidationChanged
        )

        // The first note is formatted with the SMS label passed in from the selected type.
        Text(
            text = stringResource(R.string.sms_support_desc_1, smsLabel),
            style = MaterialTheme.typography.labelLarge
        )

        Text(
            text = stringResource(R.string.sms_support_desc_2),
            style = MaterialTheme.typography.labelLarge
        )

        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // An empty PaddingValues removes the button's default inner padding, so the link text
            // lines up with the notes above it.
            TextButton(
                onClick = { goToWebPage("https://meterhub.example/privacy/") },
                contentPadding = PaddingValues()
            ) {
                Text(text = stringResource(R.string.privacy_policy), maxLines = 1)
            }

            TextButton(
                onClick = { goToWebPage("https://meterhub.example/termsofuse/") },
                contentPadding = PaddingValues()
            ) {
                Text(text = stringResource(R.string.tos_label), maxLines = 1)
            }
        }
    }
}

/**
 * Shows the form with the default AddContactState inside the preview preferences setup.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun AddContactInfoDialogPreview() = PreviewPreferences.Setup {
    AddContactInfoContent(
        onDismiss = {},
        onContactInfoAdded = {}
    )
}

/**
 * Starts the preview on the phone tab, which shows the SMS notes and policy links.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun AddContactInfoPhonePreview() = PreviewPreferences.Setup {
    AddContactInfoContent(
        formState = AddContactState(
            contactType = ContactType.PHONE
        ),
        onDismiss = {},
        onContactInfoAdded = {}
    )
}

/**
 * Starts the preview on the email tab, which shows the email field.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun AddContactInfoEmailPreview() = PreviewPreferences.Setup {
    AddContactInfoContent(
        formState = AddContactState(
            contactType = ContactType.EMAIL
        ),
        onDismiss = {},
        onContactInfoAdded = {}
    )
}
