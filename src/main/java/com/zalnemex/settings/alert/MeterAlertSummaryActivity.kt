/*
 * Shows a read-only summary of how one meter alert will reach the user, as a column of status
 * cards. The alert arrives as a serializable intent extra and is kept only if MeterAlert's
 * active() filter passes it. The resulting activeAlerts list drives the title, the icon and which
 * cards appear. On each resume both card containers are cleared and refilled, so a change to the
 * system notification permission made in the settings screen opened from the push card shows on
 * return. Every card comes from summaryCardView, which picks a green check or a notice-colored
 * warning from its enabled flag.
 */
package com.zalnemex.settings.alert

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import com.zalnemex.R
import com.zalnemex.Utility.Constants
import com.zalnemex.Utility.Util
import com.zalnemex.databinding.ActAlertSummaryBinding
import com.zalnemex.preferences.WaterPreferences
import com.zalnemex.widgets.AbstractAppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.water.lib.model.BasicModel
import java.util.Observable

class MeterAlertSummaryActivity : AbstractAppCompatActivity() {

    private lateinit var binding: ActAlertSummaryBinding

    /**
     * Holds the intent's alert only when active() keeps it; otherwise it stays empty, which makes
     * isActive false and switches the screen to its single disabled card.
     */
    private val activeAlerts: MutableList<MeterAlert> = mutableListOf()

    /**
     * Depends on activeAlerts, so it only gives the right icon after initialize has filled that
     * list.
     */
    val titleSymbol: Drawable
        get() {
            val symbol = if (isActive) R.drawable.ic_svg_check_shield else R.drawable.ic_svg_mute
            return getDrawableWithColor(symbol, R.color.color_link)
        }

    val summaryTitle: String
        get() {
            val resId = if (isActive) R.string.notification_saved else R.string.notification_silenced
            return getString(resId)
        }

    /**
     * Asks the system on every read instead of caching, so each rebuild sees the current
     * permission.
     */
    val pushEnabled: Boolean
        get() = NotificationManagerCompat.from(this).areNotificationsEnabled()

    val isActive: Boolean
        get() = activeAlerts.isNotEmpty()

    override fun getModel(): BasicModel? {
        return null
    }

    override fun onCreatePost(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.act_alert_summary)
        initialize()
    }

    /**
     * The cast throws if the extra under this key is missing or of another type; the key must
     * match the one viewAlertSummary writes.
     */
    fun initialize() {
        //Need to check if this alert is active.
        (intent.getSerializableExtra(MeterAlert.javaClass.name) as MeterAlert).let {
            activeAlerts.addAll(with(MeterAlert) { listOf(it).active() })
        }
        binding.btnDone.setOnClickListener {
            finish()
        }
        binding.btnLearnMore.setOnClickListener {
            navigateToHelp()
        }
        setWindowInsets(binding.rootLayout)
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding here rather than in onCreatePost lets the cards pick up a permission granted
        // while the system settings screen was open.
        summaryView()
    }

    fun summaryView() {
        binding.apply {
            // Clearing both containers first keeps repeated resumes from stacking duplicate cards.
            llContainerFirst.removeAllViews()
            llContainerSecond.removeAllViews()
            tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, titleSymbol, null, null)
            tvTitle.text = summaryTitle

            if (isActive) {
                // With push allowed, the push card goes to the second container and the alert
                // cards fill the first; with push blocked, the push card sits in the first
                // container and the alert cards move to the second.
                val firstFrame = if (pushEnabled) llContainerSecond else llContainerFirst
                pushNotificationView(firstFrame)

                activeAlerts.forEach { alert ->
                    val firstFrameForAlert = if (pushEnabled) llContainerFirst else llContainerSecond
                    summaryView(alert, firstFrameForAlert)
                }
            } else {
                llContainerFirst.addView(summaryCardView(false, getString(R.string.notifications_disabled), getString(R.string.notifications_disabled_desc)))
            }
        }
    }

    fun summaryView(alert: MeterAlert, container: ViewGroup) {
        container.addView(alertSummaryView(alert))
        // Email, phone and reminder cards are added only for an active alert; an inactive one gets
        // just its summary card.
        if (alert.isActive) {
            container.addView(emailView(alert))
            container.addView(phoneView(alert))
            reminderView(alert)?.let {
                container.addView(it)
            }
        }
    }

    fun alertSummaryView(alert: MeterAlert): View {
        val title = getString(if (alert.isActive) R.string.notification_threshold else R.string.notifications_disabled)
        val content = summaryContent(alert)
        return summaryCardView(alert.isActive, title, content)
    }

    /**
     * Three cases: no address gives a disabled card, several addresses are listed one per line,
     * and a single address is inserted into the description string in the link color.
     */
    fun emailView(alert: MeterAlert): View {
        val emails = alert.emails
        return when {
            emails.isEmpty() -> {
                summaryCardView(false, getString(R.string.email_disabled), getString(R.string.email_disabled_desc))
            }
            emails.size > 1 -> {
                summaryCardView(true, getString(R.string.email_enabled), emails.joinToString("\n"))
            }
            else -> {
                val content = Util.formattedColorString(R.color.color_link, getString(R.string.email_enabled_desc), emails.first())
                summaryCardView(true, getString(R.string.email_enabled), content)
            }
        }
    }

    fun phoneView(alert: MeterAlert): View {
        val phoneNumbers = alert.phoneNumbers
        return when {
            phoneNumbers.isEmpty() -> summaryCardView(false, phoneDisabledString, getString(R.string.sms_notifications_disabled_desc))
            phoneNumbers.size > 1 -> summaryCardView(true, phoneEnabledString, with(PhoneNumber) { phoneNumbers.formattedNumbers() }.joinToString("\n"))
            else -> summaryCardView(true, phoneEnabledString, phoneSentString(phoneNumbers.first().getFormattedNumber()))
        }
    }

    fun reminderView(alert: MeterAlert): View? {
        // A reminder card appears when the alert sends messages itself or the app may post
        // notifications; otherwise null is returned and summaryView adds nothing.
        return if (alert.willSendMessages || pushEnabled) {
            summaryCardView(true, getString(R.string.reminders), reminderSentString(alert.reminderFrequency))
        } else {
            null
        }
    }

    fun pushNotificationView(container: ViewGroup) {
        val content = pushNotificationString(getString(if(pushEnabled) R.string.push_enabled_desc else R.string.push_disabled_desc))
        val view = summaryCardView(pushEnabled, getString(R.string.push_notifications), content)
        // Only a blocked push card is tappable, and it leads through a confirmation dialog to the
        // app's notification settings.
        if (!pushEnabled) {
            view.setOnClickListener {
                showPushNotificationSetting()
            }
        }
        container.addView(view)
    }

    /**
     * When the description contains the turn-on phrase, that phrase is swapped for a %s
     * placeholder and put back through formattedColorString in the link color; otherwise the plain
     * String is returned. The Any return type lets summaryCardView take either.
     */
    fun pushNotificationString(content: String): Any {
        if (content.contains(getString(R.string.turn_on_push_notifications))) {
            return Util.formattedColorString(R.color.color_link, content.replace(getString(R.string.turn_on_push_notifications), "%s", false), getString(R.string.turn_on_push_notifications))
        } else {
            return content;
        }
    }

    fun showPushNotificationSetting() {
        val dialogBuilder = MaterialAlertDialogBuilder(this, R.style.DialogOpenSettingAlert)
            .setTitle(getString(R.string.open_settings))
            .setMessage(getString(R.string.open_setting_turn_on_push_notification))
            .setCancelable(false)
            .setNegativeButton(getString(R.string.cancel)) { dialogInterface, _ -> dialogInterface?.dismiss() }
            .setPositiveButton(getString(R.string.open_settings)) { _, _ ->
                showPushNotificationsRequest()
            }
        dialogBuilder.show()
    }

    fun showPushNotificationsRequest() {
        // Navigates to setting screen. so that the user can enable the push notification.
        val settingsIntent = Intent()
        // Opens the system notification page for this app's package; onResume rebuilds the cards
        // when the user comes back.
        settingsIntent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        startActivity(settingsIntent)
    }

    fun summaryCardView(enabled: Boolean, title: String, body: Any): View {
        // llContainerFirst is passed only so the layout params resolve; attachToRoot is false, so
        // the caller decides which container receives the view.
        val view = layoutInflater.inflate(R.layout.layout_alert_summary_view, binding.llContainerFirst, false)

        view.findViewById<TextView>(R.id.tvTitle).text = title
        // A Spanned body keeps its color spans; any other value is shown through toString.
        view.findViewById<TextView>(R.id.tvDesc).text = (body as? Spanned)?.let { it } ?: body.toString()

        val icon = if (enabled) R.drawable.ic_svg_circle_check else R.drawable.ic_svg_warning
        val color = if (enabled) R.color.green else R.color.color_notice
        view.findViewById<TextView>(R.id.tvTitle).setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawableWithColor(icon, color), null, null, null)

        return view
    }

    fun summaryContent(alert: MeterAlert): Spanned {
        val maxGallonsPerHour = alert.maxGallonsPerHour
        // A threshold summary needs a maximum rate, so an active alert without one falls back to
        // the disabled description.
        return if (alert.isActive && maxGallonsPerHour != null) {
            notificationSummary(alert.minGallonsPerHour, maxGallonsPerHour, alert.reminderFrequency, pushEnabled)
        } else {
            SpannableStringBuilder(getString(R.string.notifications_disabled_desc))
        }
    }

    /**
     * Tints the loaded drawable with the color resource; the !! throws if the resource yields no
     * drawable.
     */
    fun getDrawableWithColor(@DrawableRes res: Int, @ColorRes colorRes: Int): Drawable {
        val drawable = ContextCompat.getDrawable(this, res).apply {
            this?.let {
                DrawableCompat.setTint(this, ContextCompat.getColor(this@MeterAlertSummaryActivity, colorRes))
            }
        }
        return drawable!!
    }

    fun navigateToHelp() {
        Util.navigateToWebView(Constants.leakHelp, this)
    }

    fun notificationSummary(minGph: Double?, maxGph: Double, frequency: ReminderFrequency, notifications: Boolean): Spanned {
        // The rate is taken in gallons per hour, converted to the volume unit chosen in
        // WaterPreferences, formatted as a per-hour string and lower-cased.
        val maximum = String.format(getString(R.string._per_hour), Util.convertFromGallons(WaterPreferences.get().checkRbVolume, maxGph)).lowercase()

        val summary: Spanned
        // A minimum above zero selects the range wording with both limits; a null or zero minimum
        // selects the above-maximum wording, so minGph 0.0 with maxGph 5.0 takes the else branch.
        // The notifications flag picks between the notify and display-only variants of each.
        if (minGph != null && minGph > 0) {
            val minimum = String.format(getString(R.string._per_hour), Util.convertFromGallons(WaterPreferences.get().checkRbVolume, minGph)).lowercase()
            val summaryResId = if (notifications) R.string.summary_flow_extends_beyond_the_specified_values
            else R.string.summary_app_configured_to_display_leaks_beyond_the_specified_values
            summary = Util.formattedColorString(R.color.color_link, getString(summaryResId), minimum, maximum)
        } else {
            val summaryResId = if (notifications) R.string.summary_app_configured_to_send_notifications_for_leaks_above_specified_rate
            else R.string.summary_app_configured_to_display_leaks
            summary = Util.formattedColorString(R.color.color_link, getString(summaryResId), maximum)
        }
        return summary
    }

    /**
     * Util.preferTextMessage chooses between text and SMS labels; phoneDisabledString and
     * phoneSentString use the same switch.
     */
    val phoneEnabledString: String
        get() = getString(if (Util.preferTextMessage()) R.string.text_enabled else R.string.sms_enabled)

    val phoneDisabledString: String
        get() = getString(if (Util.preferTextMessage()) R.string.text_disabled else R.string.sms_disabled)

    fun phoneSentString(phone: String): Spanned {
        return Util.formattedColorString(R.color.color_link, getString(if (Util.preferTextMessage()) R.string.text_notifications_desc else R.string.sms_desc), phone)
    }

    fun reminderSentString(freq: ReminderFrequency): Spanned {
        return Util.formattedColorString(R.color.color_link, getString(R.string.reminders_desc), freq.localizedTitles)
    }

    companion object {
        /**
         * Entry point for this screen: stores the alert under the MeterAlert.javaClass.name key
         * that initialize reads back.
         */
        fun viewAlertSummary(context: Context, alert: MeterAlert) {
            context.startActivity(
                Intent(context, MeterAlertSummaryActivity::class.java).apply {
                    putExtra(MeterAlert.javaClass.name, alert)
                }
            )
        }
    }

    /**
     * The observer callback does nothing, in line with getModel returning null.
     */
    @Deprecated("Deprecated in Java")
    override fun update(o: Observable?, arg: Any?) { }
}
