/*
 * Holds composable lambdas as fields of one object so that the same instance is reused wherever it
 * is referenced. Most are small label slots for buttons, plus a title slot marked as an
 * accessibility heading. The rest are demo screens, each paired with a wrapper that applies
 * H2GO_AndriodTheme: a main screen that opens AddContactInfoSheet, and two bodies that render
 * AddContactInfoContent directly. Every confirm or dismiss callback here ignores its input and
 * does nothing.
 */
package com.zalnemex.ui.views.alertSettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign

import com.zalnemex.R
import com.zalnemex.ui.theme.H2GO_AndriodTheme

@Suppress("UnusedReceiverParameter")
internal object ComposableSingletons {
    /**
     * The heading semantics let screen readers treat the title as a heading rather than plain
     * text.
     */
    val addContactTitle: @Composable () -> Unit =
        @Composable {
            Text(
                text = stringResource(R.string.add_contact),
                modifier = Modifier.semantics { heading() },
            )
        }

    /**
     * The RowScope receiver matches the content slot of Material3 buttons, so these labels can be
     * passed straight to TextButton's content parameter.
     */
    val cancelButtonLabel: @Composable RowScope.() -> Unit =
        @Composable { Text(stringResource(R.string.cancel)) }

    val addButtonLabel: @Composable RowScope.() -> Unit =
        @Composable { Text(stringResource(R.string.add)) }

    val privacyPolicyLabel: @Composable RowScope.() -> Unit =
        @Composable { Text(stringResource(R.string.privacy_policy)) }

    val termsOfUseLabel: @Composable RowScope.() -> Unit =
        @Composable { Text(stringResource(R.string.terms_of_use)) }

    /**
     * Unlike the other labels, this text is a literal rather than a string resource.
     */
    val showBottomSheetLabel: @Composable RowScope.() -> Unit =
        @Composable { Text("Show Bottom Sheet") }

    val mainScreenContent: @Composable () -> Unit =
        @Composable {
            // Starts as true, so the sheet is composed on the very first frame without needing a
            // click.
            var showBottomSheetValue by remember { mutableStateOf(value = true) }
            // Created outside the if block, so the same sheet state survives while
            // showBottomSheetValue toggles.
            val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        "Main Screen Content",
                        style = MaterialTheme.typography.headlineMedium,
                        textAlign = TextAlign.Center,
                    )
                    // Wrapped in remember so TextButton gets the same lambda instance on each
                    // recomposition; setting the flag triggers a recomposition that reaches the if
                    // block below.
                    val onButtonClick: () -> Unit =
                        remember {
                            {
                                showBottomSheetValue = true
                            }
                        }
                    TextButton(
                        onClick = onButtonClick,
                        content = showBottomSheetLabel,
                    )
                }

                // The empty onDismiss and onConfirm never set showBottomSheetValue back to false,
                // so the sheet stays composed once this branch is entered.
                if (showBottomSheetValue) {
                    val onConfirm: (ContactInfo) -> Unit =
                        remember {
                            { _: ContactInfo -> }
                        }
                    val onDismiss: () -> Unit =
                        remember {
                            { }
                        }
                    AddContactInfoSheet(
                        onDismiss = onDismiss,
                        onConfirm = onConfirm,
                        showBottomSheet = true,
                        shouldSkipPartiallyExpanded = false,
                        sheetState = sheetState,
                    )
                }
            }
        }

    /**
     * The theme wrapper supplies the MaterialTheme values, such as headlineMedium, that
     * mainScreenContent reads.
     */
    val mainScreenPreview: @Composable () -> Unit =
        @Composable {
            H2GO_AndriodTheme { mainScreenContent() }
        }

    /**
     * Only onConfirm is given, so every other input of AddContactInfoContent takes its default
     * value.
     */
    val contactInfoContentBody: @Composable () -> Unit =
        @Composable {
            val onConfirm: (ContactInfo) -> Unit =
                remember {
                    { _: ContactInfo -> }
                }
            AddContactInfoContent(
                onConfirm = onConfirm,
            )
        }

    val contactInfoContentPreview: @Composable () -> Unit =
        @Composable {
            H2GO_AndriodTheme { contactInfoContentBody() }
        }

    val contactInfoContentWithStateBody: @Composable () -> Unit =
        @Composable {
            // Seeds the content with ContactType.EMAIL, so this variant starts with a contact type
            // already chosen, unlike contactInfoContentBody.
            val initialState = AddContactState(ContactType.EMAIL)
            val onConfirm: (ContactInfo) -> Unit =
                remember {
                    { _: ContactInfo -> }
                }
            AddContactInfoContent(
                onConfirm = onConfirm,
                shouldSkipPartiallyExpanded = true,
                initialState = initialState,
            )
        }

    val contactInfoContentWithStatePreview: @Composable () -> Unit =
        @Composable {
            H2GO_AndriodTheme { contactInfoContentWithStateBody() }
        }
}
