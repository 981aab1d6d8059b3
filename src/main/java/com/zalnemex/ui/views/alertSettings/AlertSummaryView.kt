/*
 * Turns a saved meter alert into a scrollable summary screen with a header, an optional
 * push-notification card, a card of summary sections and a help link. The builder functions map a
 * MeterAlert to SummarySectionModel values without touching resources. buildAlertSections
 * remembers that list, keyed on the alert and pushEnabled. Render then resolves string resources,
 * formats each raw argument and passes plain strings to SummarySection. Arguments stay untyped
 * until rendering, so thresholds can be shown in the user's volume unit and reminder frequencies
 * as localized titles. Highlights are chosen from the formatted arguments by index and styled
 * inside the body text.
 */
package com.zalnemex.ui.views.alertSettings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zalnemex.Model.VolumeUnit
import com.zalnemex.Model.fromGalPerHourComposable
import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.extensions.getAnnotatedString
import com.zalnemex.preferences.PreviewPreferences
import com.zalnemex.preferences.WaterPreferences
import com.zalnemex.settings.alert.MeterAlert
import com.zalnemex.settings.alert.PhoneNumber
import com.zalnemex.settings.alert.ReminderFrequency
import com.zalnemex.settings.alert.composableLocalizedTitles

/**
 * Each builder tags its model with one of these keys, so all models of one kind carry the same
 * key.
 */
private const val KEY_SUMMARY = "summary"
private const val KEY_EMAILS = "emails"
private const val KEY_PHONES = "phones"
private const val KEY_REMINDERS = "reminders"

/**
 * Gives one of three results: a disabled notice, a two-value threshold (min and max) or a
 * one-value threshold (max only). Each enabled result has push and non-push wording. For example,
 * max=1.0 with min=5.0 yields bodyArgs [5.0, 1.0] with both highlighted.
 */
private fun buildSummarySection(
    alert: MeterAlert,
    pushEnabled: Boolean
): SummarySectionModel {
    val isActive = alert.isActive
    val max = alert.maxGallonsPerHour
    val min = alert.minGallonsPerHour

    // A missing max disables the section even when min is set, so a min-only alert reads as
    // disabled.
    if (!isActive || max == null) {
        return SummarySectionModel(
            key = KEY_SUMMARY,
            enabled = false,
            titleRes = R.string.notifications_disabled,
            bodyRes = R.string.notifications_disabled_desc
        )
    }

    // The bodyArgs order (min, then max) must match the placeholder order in both string
    // resources. Indices 0 and 1 highlight both formatted values.
    if (min != null) {
        val bodyRes = when {
            pushEnabled -> R.string.summary_flow_extends_beyond_the_specified_values
            else -> R.string.summary_app_configured_to_display_leaks_beyond_the_specified_values
        }
        return SummarySectionModel(
            key = KEY_SUMMARY,
            enabled = true,
            titleRes = R.string.notification_threshold,
            bodyRes = bodyRes,
            bodyArgs = listOf(min, max),
            highlightArgIndices = listOf(0, 1)
        )
    }

    val bodyRes = when {
        pushEnabled -> R.string.summary_app_configured_to_send_notifications_for_leaks_above_specified_rate
        else -> R.string.summary_app_configured_to_display_leaks
    }
    return SummarySectionModel(
        key = KEY_SUMMARY,
        enabled = true,
        titleRes = R.string.notification_threshold,
        bodyRes = bodyRes,
        bodyArgs = listOf(max),
        highlightArgIndices = listOf(0)
    )
}

/**
 * Blank addresses are dropped first. Two or more remaining addresses give a raw newline-joined
 * body with no highlights. Exactly one gives the templated sentence with that address highlighted.
 * None gives the disabled section.
 */
private fun buildEmailsSection(emails: List<String>): SummarySectionModel {
    val filtered = emails.filter { it.isNotBlank() }
    return when {
        filtered.size > 1 -> SummarySectionModel(
            key = KEY_EMAILS,
            enabled = true,
            titleRes = R.string.email_enabled,
            rawBody = filtered.joinToString("\n")
        )
        // Because the filtered strings are non-null, this branch means exactly one address
        // remains.
        filtered.firstOrNull() != null -> SummarySectionModel(
            key = KEY_EMAILS,
            enabled = true,
            titleRes = R.string.email_enabled,
            bodyRes = R.string.email_enabled_desc,
            bodyArgs = listOf(filtered.first()),
            highlightArgIndices = listOf(0)
        )
        else -> SummarySectionModel(
            key = KEY_EMAILS,
            enabled = false,
            titleRes = R.string.email_disabled,
            bodyRes = R.string.email_disabled_desc
        )
    }
}

private fun buildPhoneSection(phoneNumbers: List<PhoneNumber>): SummarySectionModel {
    // Numbers whose formatted form is null or blank are skipped, so they count toward neither the
    // single-number nor the multi-number case.
    val numbers = phoneNumbers.mapNotNull { it.getFormattedNumber()?.takeIf { n -> n.isNotBlank() } }
    // The text-versus-SMS choice changes the titles and the single-number body only. The disabled
    // body always uses the SMS wording.
    val preferText = Util.preferTextMessage()
    val titleEnabled = if (preferText) R.string.text_enabled else R.string.sms_enabled
    val titleDisabled = if (preferText) R.string.text_disabled else R.string.sms_disabled
    val bodyRes = if (preferText) R.string.text_notifications_desc else R.string.sms_desc
    return when {
        numbers.size > 1 -> SummarySectionModel(
            key = KEY_PHONES,
            enabled = true,
            titleRes = titleEnabled,
            rawBody = numbers.joinToString("\n")
        )
        numbers.firstOrNull() != null -> SummarySectionModel(
            key = KEY_PHONES,
            enabled = true,
            titleRes = titleEnabled,
            bodyRes = bodyRes,
            bodyArgs = listOf(numbers.first()),
            highlightArgIndices = listOf(0)
        )
        else -> SummarySectionModel(
            key = KEY_PHONES,
            enabled = false,
            titleRes = titleDisabled,
            bodyRes = R.string.sms_notifications_disabled_desc
        )
    }
}

/**
 * Returns null when the alert sends no messages and push is off; buildAlertSections then leaves
 * the reminders section out. The ReminderFrequency itself is stored as the argument and localized
 * later by formatArgs.
 */
private fun buildReminderSection(alert: MeterAlert, pushEnabled: Boolean): SummarySectionModel? {
    if (!alert.willSendMessages && !pushEnabled) return null
    return SummarySectionModel(
        key = KEY_REMINDERS,
        enabled = true,
        titleRes = R.string.reminders,
        bodyRes = R.string.reminders_desc,
        bodyArgs = listOf(alert.reminderFrequency),
        highlightArgIndices = listOf(0)
    )
}

@Composable
private fun SummarySectionModel.Render() {
    // remember returns the same list it is given, so every argument still goes through formatArgs
    // on each recomposition. The body is chosen in this order: rawBody, then a resource with no
    // arguments, then a resource with arguments, then an empty string.
    val formattedArgs = remember(bodyArgs) { bodyArgs }.map { arg -> formatArgs(arg) }
    val title = stringResource(titleRes)
    val body = when {
        rawBody != null -> rawBody
        bodyRes != null && formattedArgs.isEmpty() -> stringResource(bodyRes)
        bodyRes != null -> stringResource(bodyRes, *formattedArgs.toTypedArray())
        else -> ""
    }
    // getOrNull drops out-of-range indices instead of throwing. Raw-body sections set no indices,
    // so they get no highlights.
    val highlights = highlightArgIndices.mapNotNull { formattedArgs.getOrNull(it) }
    SummarySection(
        enabled = enabled,
        title = title,
        body = body,
        highlights = *highlights.toTypedArray()
    )
}

/**
 * A Double is read as gallons per hour and converted to the unit stored in WaterPreferences. If no
 * unit parses or the conversion yields null, the plain number is shown, for example "1.0".
 */
@Composable
private fun formatArgs(arg: Any): String = when (arg) {
    is Double -> VolumeUnit.fromString(
        WaterPreferences.get().checkRbVolume
    )?.fromGalPerHourComposable(arg) ?: arg.toString()
    is ReminderFrequency -> arg.composableLocalizedTitles
    else -> arg.toString()
}

/**
 * With a null alert only the header (in its disabled form) and the help link appear. For an active
 * alert, pushEnabled chooses between the button above the card and the enabled view below it, so
 * at most one of them is shown.
 */
@Composable
fun AlertSummaryView(
    modifier: Modifier = Modifier,
    alert: MeterAlert? = null,
    pushEnabled: Boolean = false
) {
    Column(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Header(alert)

        // Push Notification Button (shown below header for active alerts with push disabled)
        if (!pushEnabled && alert?.isActive == true) {
            PushNotificationsButton()
        }

        if (alert != null) {
            Card(modifier = Modifier.fillMaxWidth()) {
                // The list is remembered inside buildAlertSections, so recompositions with the
                // same alert and flag reuse the built models.
                val sections = buildAlertSections(alert, pushEnabled)
                sections.forEach { section ->
                    section.Render()
                }
            }
        }

        // Push Notification View (shown below the summary card for active alerts with push enabled)
        if (pushEnabled && alert?.isActive == true) {
            PushNotificationsView(
                pushEnabled = true,
                modifier = Modifier.fillMaxWidth()
            )
        }

        LearnMoreButton()
    }
}

@Composable
private fun Header(alert: MeterAlert?) {
    // A null alert is treated like an inactive one and gets the mute icon and the disabled title.
    val icon = if (alert?.isActive == true) R.drawable.ic_svg_check_shield else R.drawable.ic_svg_mute
    val title = if (alert?.isActive == true) R.string.notification_saved else R.string.notifications_disabled

    Icon(
        painter = painterResource(icon),
        contentDescription = stringResource(title),
        modifier = Modifier.size(48.dp),
        tint = MaterialTheme.colorScheme.primaryContainer
    )
    Text(
        text = stringResource(title),
        modifier = Modifier.semantics { heading() },
        style = MaterialTheme.typography.headlineMedium
    )
}

/**
 * An inactive alert yields just the summary section, which is then always disabled. An active
 * alert without a max still lists its email and phone sections under the disabled summary.
 */
@Composable
private fun buildAlertSections(alert: MeterAlert, pushEnabled: Boolean): List<SummarySectionModel> {
    return remember(alert, pushEnabled) {
        buildList {
            add(buildSummarySection(alert, pushEnabled))
            if (alert.isActive) {
                add(buildEmailsSection(alert.emails))
                add(buildPhoneSection(alert.phoneNumbers))
                buildReminderSection(alert, pushEnabled)?.let { add(it) }
            }
        }
    }
}

/**
 * The turn-on phrase is always passed as a highlight whichever description is shown, so it is
 * styled only where that description contains it.
 */
@Composable
fun PushNotificationsView(
    pushEnabled: Boolean,
    modifier: Modifier = Modifier
) {
    val pushNotificationsEnabled = pushEnabled
    
    Card(modifier = modifier) {
        val pushNotificationsTitle = stringResource(R.string.push_notifications)
        val descriptionKey = if (pushNotificationsEnabled) R.string.push_enabled_desc else R.string.push_disabled_desc
        val desc = stringResource(descriptionKey)
        
        SummarySection(
            enabled = pushNotificationsEnabled,
            title = pushNotificationsTitle,
            body = desc,
            highlights = *arrayOf(stringResource(R.string.turn_on_push_notifications))
        )
    }
}

/**
 * Always renders the disabled push state at full width.
 */
@Composable
fun PushNotificationsButton() {
    PushNotificationsView(
        pushEnabled = false,
        modifier = Modifier
            .fillMaxWidth()
            .clickable { }
    )
}

@Composable
private fun LearnMoreButton() {
    val context = LocalContext.current

    // The help page path includes the locale segment from Util, so the page opened follows the
    // device language.
    TextButton(
        onClick = {
            Util.navigateToWebView(
                "https://help-site.example/${Util.getDefaultLocaleForWeb()}/setting-alerts-2/",
                context
            )
        },
        content = {
            Text(text = stringResource(R.string.learn_more), style = MaterialTheme.typography.bodyMedium)
            Icon(
                painter = painterResource(R.drawable.ic_svg_chevron_right),
                contentDescription = stringResource(R.string.learn_more),
                tint = MaterialTheme.colorScheme.background
            )
        }
    )
}

/**
 * The enabled flag picks a check icon or a warning icon. The body is indented by the icon size
 * plus the spacing so it lines up with the title text; with the defaults that is 24 + 8 = 32dp.
 */
@Composable
fun SummarySection(
    enabled: Boolean,
    title: String,
    body: String,
    vararg highlights: String,
    iconSize: Dp = 24.dp,
    iconTitleSpacing: Dp = 8.dp,
    contentPadding: Dp = 16.dp
) {
    val iconRes = if (enabled) R.mipmap.ic_check_circle else R.drawable.ic_svg_warning
    val bodyIndent = iconSize + iconTitleSpacing
    // Without highlights the body is wrapped as a plain AnnotatedString and getAnnotatedString is
    // not called.
    val styledBody = if (highlights.isNotEmpty()) {
        body.getAnnotatedString(arrayOf(*highlights))
    } else {
        AnnotatedString(body)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = title,
                modifier = Modifier.size(iconSize),
            )
            Text(
                text = title,
                modifier = Modifier
                    .padding(start = iconTitleSpacing)
                    .semantics {
                        heading()
                    },
                style = MaterialTheme.typography.titleMedium,
            )
        }

        Text(
            text = styledBody,
            modifier = Modifier.padding(start = bodyIndent, top = 4.dp),
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * Renders five states in one column: no alert, a default alert, max only, max with min, and max
 * with min plus one email and two phone numbers, so the multi-number raw body can be checked.
 */
@Preview
@Composable
fun AlertSummaryViewPreview() {
    PreviewPreferences.Setup {
        Box(Modifier.padding(24.dp)) {
            Column {
                AlertSummaryView(alert = null)
                AlertSummaryView(alert = MeterAlert())
                AlertSummaryView(alert = MeterAlert().apply { maxGallonsPerHour = 1.0 })
                AlertSummaryView(alert = MeterAlert().apply { maxGallonsPerHour = 1.0; minGallonsPerHour = 5.0 })
                val reallySimple = MeterAlert().apply {
                    maxGallonsPerHour = 1.0; minGallonsPerHour = 5.0
                    emails = mutableListOf("preview@mail.example")
                    phoneNumbers = mutableListOf(
                        PhoneNumber(phoneNumber = "1234567890"),
                        PhoneNumber(phoneNumber = "0987654321"),
                    )
                }
                AlertSummaryView(alert = reallySimple)
            }
        }
    }
}
