/*
 * Runs the app's settings screen. On creation it sets up the layout and sends every row's clicks
 * to one handler. It also starts a background fetch of utility roles, writes them into
 * UtilityTable and then decides whether the delete-account row is shown. Each onResume rebuilds
 * the shown values from WaterPreferences, the system locale, the UI mode and AccountDAO, so
 * changes made in the screens it launches appear on return. reloadData relies on binding having
 * been assigned by initialize first.
 */
package com.zalnemex.settings

import android.app.UiModeManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat

import com.zalnemex.Activities.EyeOnWaterApplication
import com.zalnemex.Activities.ForgotPasswordActivity
import com.zalnemex.Activities.SignUpActivity
import com.zalnemex.DAO.ContactContent
import com.zalnemex.DAO.ContactInfo
import com.zalnemex.DAO.Method
import com.zalnemex.Database.AccountDAO
import com.zalnemex.Fragments.FragContactUs
import com.zalnemex.R
import com.zalnemex.Utility.Constants
import com.zalnemex.Utility.Util
import com.zalnemex.changeEmail.ChangeEmailActivity
import com.zalnemex.databinding.ActSettingsBinding
import com.zalnemex.preferences.WaterPreferences
import com.zalnemex.settings.deleteAccount.DeleteAccountActivity
import com.zalnemex.wave.WaveTenants
import com.zalnemex.widgets.AbstractAppCompatActivity
import com.zalnemex.widgets.RowCommonDetails
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.water.lib.database.DatabaseMgr
import com.water.lib.init.Env
import com.water.lib.model.BasicModel

import java.util.Locale
import java.util.Observable

/**
 * The activity is its own click listener, so every row wired in setClickListener ends up in the
 * single onClick dispatch by view id.
 */
class SettingsActivity : AbstractAppCompatActivity(), View.OnClickListener {

    private lateinit var binding: ActSettingsBinding
    /**
     * actionOnContact dismisses this dialog before acting on a contact choice, so as a lateinit it
     * must be assigned before any contact option can be clicked.
     */
    private lateinit var contactInfoDialog: AlertDialog
    /**
     * Refreshed from preferences on every reloadData; actionOnContact dereferences it with !!, so
     * it must be non-null when a contact option is chosen.
     */
    private var contactInfo: ContactInfo? = null
    /**
     * These ids are matched in onClick for the email, phone and web contact options, so they must
     * stay distinct from each other and from the R.id values handled there.
     */
    private val viewEmailId = 1023654789
    private val viewPhoneId = 1023654889
    private val viewWebId = 1023655789
    /**
     * Shared by loadAvatar and editAvatar, so the avatar that is shown and the one that is edited
     * come from the same manager.
     */
    private val gravatarManager = GravatarManager.getInstance()

    companion object {

        // Starts the screen from any Context with no extras, since everything it shows is read
        // from preferences and the database.
        fun viewSettings(context: Context) {
            val intentSettings = Intent(context, SettingsActivity::class.java)
            context.startActivity(intentSettings)
        }
    }

    override fun onCreatePost(savedInstanceState: Bundle?) {
        initialize()
    }

    /**
     * binding must be assigned first because every later step touches it; the debug section is
     * hidden unconditionally, and updateUtilityRole only starts an asynchronous request here.
     */
    fun initialize() {
        binding = androidx.databinding.DataBindingUtil.setContentView(
            this@SettingsActivity,
            R.layout.act_settings
        )
        setSupportActionBar(binding.toolbar)
        setClickListener()
        binding.llDebug.visibility = GONE
        updateUtilityRole()
        setWindowInsets(binding.rootLayout)
    }

    override fun onResume() {
        super.onResume()
        reloadData()
    }

    private fun reloadData() {
        checkPushNotificationsEnabled()
        contactInfo = WaterPreferences.get().userContactInfo
        binding.rowLanguage.subTitle = Locale.getDefault().displayLanguage
        binding.tvAppVersion.text = Util.getAppVersion()
        binding.tvAppVersion.contentDescription = Util.getAppVersionDesc()
        binding.rowAreaUnit.subTitle = Util.getUnitNameByLocale(WaterPreferences.get().checkRbArea)
        binding.rowConsumptionUnit.subTitle = (
            Util.getUnitNameByLocale(
                WaterPreferences.get().checkRbVolume
            )
        )
        try {
            val modeService = getSystemService(UI_MODE_SERVICE) as UiModeManager
            // Light is set as the default before the check, so any night mode other than
            // MODE_NIGHT_YES (no, auto or custom) is shown as Light.
            binding.rowAppTheme.subTitle = getString(R.string.Light)
            if (modeService.nightMode == UiModeManager.MODE_NIGHT_YES)
                binding.rowAppTheme
                    .subTitle = getString(R.string.Dark)
        } catch (e: Exception) {
            // If reading the UI mode fails, the trace is printed and the rest of reloadData still
            // runs.
            e.printStackTrace()
        }
        // Runs on every resume; setAccountView clears the utility container before adding rows, so
        // repeated resumes do not duplicate them.
        setAccountView()
    }

    private fun setClickListener() {
        binding.tvClose.setOnClickListener(this)
        binding.tvSignOut.setOnClickListener(this)
        binding.rowLinkAccount.setOnClickListener(this)
        binding.rowPushNotifications.setOnClickListener(this)
        binding.rowPushPreferences.setOnClickListener(this)
        binding.rowLanguage.setOnClickListener(this)
        binding.rowAreaUnit.setOnClickListener(this)
        binding.rowConsumptionUnit.setOnClickListener(this)
        binding.rowAppTheme.setOnClickListener(this)
        binding.rowHelpCenter.setOnClickListener(this)
        binding.rowSendFeedback.setOnClickListener(this)
        binding.rowChangeEmail.setOnClickListener(this)
        binding.rowChangePassword.setOnClickListener(this)
        binding.rowDeleteAccount.setOnClickListener(this)
        binding.rowHowToUseEyeOnWater.setOnClickListener(this)
        binding.rowHelpWithLeak.setOnClickListener(this)
        binding.rowPrivacyPolicy.setOnClickListener(this)
        binding.rowTermsOfUse.setOnClickListener(this)
        binding.rowReviewApp.setOnClickListener(this)
        binding.rowSignOut.setOnClickListener(this)
        binding.rowDeviceToken.setOnClickListener(this)
        binding.ivAvatar.setOnClickListener(this)
    }

    /**
     * A null view matches no branch and is ignored; the two push-notification rows share one
     * action.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rowSignOut, R.id.tvSignOut -> showSignOutAlert()
            R.id.tvClose -> finish()
            R.id.rowLinkAccount -> linkAccount()
            R.id.rowPushNotifications -> showPushNotificationsRequest()
            R.id.rowPushPreferences -> showPushNotificationsRequest()
            R.id.rowLanguage -> selectLanguage()
            R.id.rowAreaUnit -> UnitsActivity.viewUnits(this, "area")
            R.id.rowConsumptionUnit -> UnitsActivity
                .viewUnits(this, "volume")

            R.id.rowAppTheme -> selectTheme()
            R.id.rowChangeEmail -> changeEmail()
            R.id.rowChangePassword -> changePassword()
            R.id.rowDeleteAccount -> deleteAccount()
            R.id.rowHelpCenter -> viewHelpCenter()
            R.id.rowSendFeedback -> sendFeedback()
            R.id.rowHowToUseEyeOnWater -> viewHowToUseEyeOnWater()
            R.id.rowHelpWithLeak -> viewLeakHelp()
            R.id.rowPrivacyPolicy -> goToWebPage("https://waterapp.example/privacy/")
            R.id.rowTermsOfUse -> goToWebPage("https://waterapp.example/termsofuse/")
            R.id.rowReviewApp -> reviewApp()
            // Copies the device token exactly as the row currently shows it in its subtitle.
            R.id.rowDeviceToken -> copyToClipboard(
                "${binding.rowDeviceToken.subTitle}"
            )

            viewEmailId -> actionOnContact(Method.email)
            viewPhoneId -> actionOnContact(Method.phone)
            viewWebId -> actionOnContact(Method.web)
            R.id.ivAvatar -> editAvatar()
        }
    }

    /**
     * The multi-utility label shows only when there is more than one utility. A row is added only
     * for utilities that have at least one account, so three utilities where the second has none
     * produce two rows.
     */
    private fun setAccountView() {
        val utilities = AccountDAO.getUtilities()
        binding.tvIsMultiUtility.visibility =
            if (utilities.size > 1) VISIBLE else GONE
        binding.tvUsername.text = WaterPreferences.get().username
        binding.llUtilities.removeAllViews()
        checkEditAvatarEnabled()
        loadAvatar()
        utilities.forEach {
            val accounts = AccountDAO.getUtilityAccounts(it.utilityUuid)
            if (accounts.isNotEmpty()) {
                var accountsCount: String? = null
                // Picks the plural form for the account count and formats that count into it, e.g.
                // two accounts use the plural form filled with 2.
                resources?.getQuantityString(
                    R.plurals.account_plurals,
                    accounts.size
                )?.let { dateFormat ->
                    accountsCount = String.format(
                        dateFormat,
                        accounts.size
                    )
                }
                // The divider is hidden only for the utility at the last index of the full
                // utilities list.
                val hLineVisible = utilities.indexOf(it) != utilities.lastIndex
                val rowCommonDetails = RowCommonDetails(this)
                    .init(it.utilityName, null, false, hLineVisible).setStartIconProperties(false)
                rowCommonDetails.setSubTitleVisible(false)
                // The tag carries the utility uuid so the click listener below can open that
                // utility's own settings.
                rowCommonDetails.tag = it.utilityUuid
                rowCommonDetails.setOnClickListener { row ->
                    UtilitySettingsActivity.viewSettings(this, row.tag.toString())

                }
                with(RowCommonDetails) { rowCommonDetails.addRipple() }
                binding.llUtilities.addView(rowCommonDetails)
            }
        }
    }

    /**
     * The dialog is not cancelable, so only its two buttons close it; the username is formatted
     * into the message.
     */
    private fun showSignOutAlert() {
        val builder = MaterialAlertDialogBuilder(this, R.style.DialogSignOutAlert)
            .setTitle("${getString(R.string.sign_out)}?")
        builder.setMessage(
            String.format(
                getString(R.string.sign_out_message),
                WaterPreferences.get().username
            )
        )
            .setCancelable(false)
            .setNegativeButton(getString(R.string.cancel)) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }.setPositiveButton(getString(R.string.sign_out)) { dialogInterface, _ ->
                dialogInterface.dismiss()
                // Logout runs only after the dialog is dismissed, from the positive button.
                EyeOnWaterApplication.appLogout()
            }.show()
    }

    /**
     * Reuses the sign-up screen in link mode through the isLinkAccount extra.
     */
    private fun linkAccount() {
        val intent = Intent()
        intent.putExtra("isLinkAccount", true)
        intent.setClass(this, SignUpActivity::class.java)
        startActivity(intent)
    }

    /**
     * The three notice views appear only while notifications are disabled. This is checked on each
     * resume, so returning from the system settings updates them.
     */
    private fun checkPushNotificationsEnabled() {
        val notificationManagerCompat = NotificationManagerCompat.from(this);
        binding.tvNotificationLabel.visibility =
            if (notificationManagerCompat.areNotificationsEnabled()) GONE else VISIBLE
        binding.cvNotifications.visibility =
            if (notificationManagerCompat.areNotificationsEnabled()) GONE else VISIBLE
        binding.tvNotificationDesc.visibility =
            if (notificationManagerCompat.areNotificationsEnabled()) GONE else VISIBLE
    }

    /**
     * Opens the system notification settings for this package; NEW_TASK is added to the intent.
     */
    private fun showPushNotificationsRequest() {
        startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        )
    }

    /**
     * Opens the system locale settings; the language subtitle picks up any change on the next
     * resume.
     */
    private fun selectLanguage() {
        startActivity(
            Intent(Settings.ACTION_LOCALE_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        )
    }

    /**
     * Opens the system display settings rather than changing the theme in-app; the theme subtitle
     * is re-read on resume.
     */
    private fun selectTheme() {
        startActivity(
            Intent(Settings.ACTION_DISPLAY_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        )
    }

    private fun viewHelpCenter() {
        Util.navigateToWebView(Constants.getHelpCenter(), Env.appContext)
    }

    private fun sendFeedback() {
        FragContactUs.getInstance(ContactContent.sendFeedback())
            .show(supportFragmentManager, null)
    }

    /**
     * Password change goes through the forgot-password screen, with the username passed under the
     * "Username" key.
     */
    private fun changePassword() {
        val intent = Intent(this, ForgotPasswordActivity::class.java)
        intent.putExtra("Username", WaterPreferences.get().username)
        startActivity(intent)
    }

    private fun changeEmail() = startActivity(Intent(this, ChangeEmailActivity::class.java))

    /**
     * For a device in Canada, every ".com/" in the URL becomes ".ca/". The language code is then
     * appended directly, so a URL ending in ".com/privacy/" under Canadian French becomes
     * ".ca/privacy/fr". Other countries keep the URL and get only the language code, e.g. "en".
     */
    private fun goToWebPage(url: String) {
        val country = Locale.getDefault().country
        var websiteUrl = url
        if (country.equals("ca", true)) {
            websiteUrl = url.replace(".com/", ".ca/")
        }
        val webURL = "$websiteUrl${Locale.getDefault().language}"
        Util.navigateToWebView(webURL, Env.appContext)
    }

    private fun viewHowToUseEyeOnWater() {
        Util.navigateToWebView(Constants.getHelpUrl(), Env.appContext)
    }

    private fun viewLeakHelp() {
        Util.navigateToWebView(Constants.getLeakHelp(), Env.appContext)
    }

    private fun reviewApp() {
        startActivity(
            Intent(
                Intent.ACTION_VIEW, Uri.parse(Constants.getReviewAppUrl())
            )
        )
    }

    private fun deleteAccount() {
        val intent = Intent(this, DeleteAccountActivity::class.java)
        startActivity(intent)
    }

    /**
     * Observer updates are ignored; this screen refreshes itself in onResume instead.
     */
    @Deprecated("Deprecated in Java")
    override fun update(observable: Observable?, arg: Any?) {
    }

    /**
     * No BasicModel backs this screen.
     */
    override fun getModel(): BasicModel? {
        return null
    }

    /**
     * Dismisses the contact dialog first, then acts on the chosen method using contactInfo; Method
     * values other than email, phone and web do nothing.
     */
    private fun actionOnContact(method: Method) {
        contactInfoDialog.dismiss()
        when (method) {
            Method.email -> {
                Util.sendEmailFromApp(Env.currentActivity, contactInfo!!.contactEmail, "", "")
            }

            Method.phone -> {
                Util.makePhoneCall(this, contactInfo!!.contactPhone)
            }

            Method.web -> {
                Util.navigateToWebView(contactInfo!!.contactUrl, Env.currentActivity)
            }

            else -> {
                //no action
            }
        }
    }

    /**
     * Places the text on the clipboard as a plain-text clip and confirms with a short toast.
     */
    private fun Context.copyToClipboard(text: CharSequence) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Firebase Device Token", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show()
    }

    /**
     * The progress dialog shown here is dismissed only inside the callback. A null or empty result
     * skips the role updates but still refreshes the delete-account option and dismisses the
     * dialog.
     */
    private fun updateUtilityRole() {
        Util.showProDialog(this)
        WaveTenants.getUtilities(
            WaterPreferences.get().username, WaterPreferences.get().password
        ) {
            if (!it.isNullOrEmpty()) {
                // Each returned utility's role is written to the row matching its uuid; uuids
                // missing from UtilityTable change nothing.
                it.forEach { utility ->
                    DatabaseMgr.sqLiteDb.execSQL(
                        "UPDATE UtilityTable SET Role = ? WHERE utility_uuid = ?",
                        arrayOf<Any?>(utility.role, utility.utilityUuid)
                    )
                }
            }
            setDeleteAccountOption()
            Util.dismissProDialog()
        }
    }

    /**
     * The delete row is shown only when AccountDAO has accounts that can be deleted, and the
     * change-password divider is shown exactly when the delete row is.
     */
    private fun setDeleteAccountOption() {
        val showDeleteAccount = AccountDAO.getAccountsToDelete().isNotEmpty()
        binding.rowDeleteAccount.visibility = if (showDeleteAccount) VISIBLE else GONE
        binding.rowChangePassword.setHLineVisible(showDeleteAccount)
    }

    private fun loadAvatar() = gravatarManager.loadAvatar(binding.ivAvatar)

    private fun checkEditAvatarEnabled() {
        val isValidEmail = Util.isValidEmail(WaterPreferences.get().username)
        // The avatar can only be edited when the username is an email address
        binding.tvEditAvatar.visibility = if (isValidEmail) VISIBLE else GONE
        // Turning off click and focus keeps the avatar from reaching editAvatar through onClick
        // when the username is not an email.
        binding.ivAvatar.isClickable = isValidEmail
        binding.ivAvatar.isFocusable = isValidEmail
    }

    // Editing happens in the Gravatar quick editor
    private fun editAvatar() {
        // When the quick editor's callback runs, the avatar is reloaded so the new image appears
        // without waiting for a resume.
        gravatarManager.showQuickEditor(this) {
            loadAvatar()
        }
    }
}
