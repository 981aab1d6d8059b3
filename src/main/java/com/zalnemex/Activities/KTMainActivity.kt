/*
 * Hosts the main screen: a toolbar showing the current account, location or meter selection, and a
 * bottom navigation bar whose tabs switch between fragments through a NavController. onCreate
 * builds the layout, wires navigation and click handlers, then fills the toolbar and tabs from
 * AccountDAO and WaterPreferences, routes to the account tab when opened from a notification, and
 * asks for notification permission. onResume repeats the account refresh. That refresh also
 * rebuilds the tab accessibility hints, reloads the visible fragment and updates the ongoing-leak
 * badge. setupNavigation must run before setUserAccount and checkForNotification, because both use
 * the lateinit navController.
 */
package com.zalnemex.Activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.zalnemex.DAO.Account
import com.zalnemex.DAO.Features
import com.zalnemex.DAO.WaveMeter
import com.zalnemex.Database.AccountDAO
import com.zalnemex.Model.FCMTokenModel
import com.zalnemex.R
import com.zalnemex.databinding.ActMainBinding
import com.zalnemex.preferences.WaterPreferences
import com.zalnemex.settings.GravatarManager
import com.zalnemex.settings.SelectAccountActivity
import com.zalnemex.settings.SettingsActivity
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.snackbar.Snackbar

/**
 * Handles taps for the account selector, settings and exit views through one onClick switch on the
 * view id.
 */
class KTMainActivity : AppCompatActivity(), View.OnClickListener {
    // this class inflates the view holding all fragments
    private lateinit var bindings: ActMainBinding

    private lateinit var navController: NavController

    /**
     * Request code sent with the permission request and matched again in
     * onRequestPermissionsResult.
     */
    private val REQUEST_NOTIFICATION_PERMISSION: Int = 3001

    private var accountList: ArrayList<Account>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = DataBindingUtil.setContentView(this@KTMainActivity, R.layout.act_main)

        setupNavigation()
        setToolbarView()
        setClickListeners()

        setUserAccount()
        checkForNotification()
        askForNotificationPermission()
        GravatarManager.initialize()
    }

    private fun setupNavigation() {
        setSupportActionBar(bindings.toolbar)

        navController = findNavController(R.id.nav_host_fragment)
        // The four tab destinations are treated as top-level, so none of them shows an Up arrow;
        // no drawer is attached, and the fallback Up listener returns false.
        val appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.navOverview,
                R.id.navUsage,
                R.id.navBilling,
                R.id.navAccount
            )
        ).setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        setupActionBarWithNavController(navController, appBarConfiguration)
        bindings.navView.setupWithNavController(navController)
        // The callback ignores both the message and the code, so the outcome of the token push is
        // not handled here.
        FCMTokenModel.pushFcmToken { message, code -> }

        // Safe to attach here because bindings was assigned in onCreate before this method runs.
        setOnRetryClickListener()
    }

    private fun setBottomNavigationTab() {
        // check for disabled billing for this customer
        val currentDestination = navController.currentDestination
        val currentFragment: CharSequence? = currentDestination?.label

        val customerFeatures = WaterPreferences.get().features
        val showBillingTab = customerFeatures.contains(Features.BILLING_VIEW.value())
        // The label comes from the navigation graph; if billing is turned off while its tab is
        // showing, the user is moved to the overview tab.
        if (currentFragment == "frag_billing" && !showBillingTab)
            navController.navigate(R.id.navOverview)

        // Hides the menu item at position 2 by index, not by id.
        bindings.navView.menu.getItem(2).isVisible = showBillingTab

        // These strings fill the tab hints below. With billing shown, overview gets "4", usage
        // "2","4", billing "3","4" and account "4","4". With billing hidden, overview gets "3",
        // usage "2","3" and account "3","3".
        val n1 = if (showBillingTab) "4" else "3"
        val n2 = "2"
        val n3 = "3"
        val n4 = "4"
        val n5 = if (showBillingTab) "4" else "3"
        val n6 = if (!showBillingTab) "3" else "4"

        val accOverview = String.format(getString(R.string.Acc_hint_overview), n1)
        val accUsage = String.format(getString(R.string.Acc_hint_usage), n2, n5)
        val accBill = String.format(getString(R.string.Acc_hint_billing), n3, n4)
        val accAccount = String.format(getString(R.string.Acc_hint_account), n5, n6)

        MenuItemCompat.setContentDescription(
            bindings.navView.menu.findItem(R.id.navOverview),
            accOverview
        )
        MenuItemCompat.setContentDescription(
            bindings.navView.menu.findItem(R.id.navUsage),
            accUsage
        )
        MenuItemCompat.setContentDescription(
            bindings.navView.menu.findItem(R.id.navBilling),
            accBill
        )
        MenuItemCompat.setContentDescription(
            bindings.navView.menu.findItem(R.id.navAccount),
            accAccount
        )
        // Pops and re-opens the current destination, so the visible fragment is rebuilt on every
        // account refresh, including each onResume.
        refreshCurrentFragment()
    }

    private fun setToolbarView() {
        val isDemoUser = WaterPreferences.get().isDemoUser
        if (isDemoUser) {
            bindings.llDemoToolbar.visibility = View.VISIBLE
            bindings.llToolbar.visibility = View.GONE
        } else {
            bindings.llDemoToolbar.visibility = View.GONE
            bindings.llToolbar.visibility = View.VISIBLE

            bindings.ivSelectAccount.contentDescription =
                getString(R.string.Acc_hint_open_menu)
        }
    }

    private fun setClickListeners() {
        bindings.ivSelectAccount.setOnClickListener(this@KTMainActivity)
        bindings.ivSettings.setOnClickListener(this@KTMainActivity)
        bindings.tvExit.setOnClickListener(this@KTMainActivity)
    }

    override fun onResume() {
        super.onResume()
        setUserAccount()
    }

    private fun setUserAccount() {
        val account = AccountDAO.getAccountData()
        if (account != null) {
            bindings.tvTitle.text = account.displayName
            // The subtitle is shown only when the account has more than one location; the meter
            // cases below may show it again.
            bindings.tvSubTitle.visibility =
                if (account.locationSize > 1) View.VISIBLE else View.GONE
            bindings.ivSelectAccount.visibility =
                if (AccountDAO.getAccountsMeters().size > 1) View.VISIBLE else View.INVISIBLE

            // With zero locations this returns early, which also skips the toolbar description,
            // tab setup and leak badge further down.
            if (account.locationSize == 0)
                return

            val location = AccountDAO.getLocationByAccount(account.accountUUID)
            if (location != null) {
                bindings.tvSubTitle.text = location.displayName

                val meterList = location.locationUUID?.let { AccountDAO.getMeterByLocation(it) }

                // if there are more than one meters update location name and meter name
                if (meterList?.size!! > 1) {
                    // The selection count picks the subtitle. Exactly one selected shows that
                    // meter's name; all selected shows the location name; otherwise a plural such
                    // as 2 of 3 selected is formatted with 2.
                    val selectedCount = with(WaveMeter) { meterList.getSelectedCount() }
                    if (selectedCount == 1) {
                        bindings.tvSubTitle.visibility = View.VISIBLE
                        bindings.tvSubTitle.text = with(WaveMeter) { meterList.getSelectedMeter() }?.displayName
                    } else if (meterList.size == selectedCount) {
                        bindings.tvSubTitle.text = location.displayName
                    } else {
                        val name = resources.getQuantityString(
                            R.plurals.selected_meter_plurals,
                            selectedCount
                        )
                        bindings.tvSubTitle.text = String.format(name, selectedCount)
                    }
                }
            }
        }

        if (!WaterPreferences.get().isDemoUser) {
            // Title and subtitle are joined with no separator. The subtitle text is included even
            // when that view is GONE.
            bindings.llToolbar.contentDescription =
                bindings.tvTitle.text.toString() + bindings.tvSubTitle.text
            setTitle(bindings.llToolbar.contentDescription)
        }
        setBottomNavigationTab()
        showLeaksIndicator()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The account selector opens meter selection, settings opens the settings screen, and
            // the exit view logs out through the application class.
            R.id.ivSelectAccount -> SelectAccountActivity.viewMeters(this@KTMainActivity)
            R.id.ivSettings -> SettingsActivity.viewSettings(this@KTMainActivity)
            R.id.tvExit -> EyeOnWaterApplication.appLogout()
        }
    }

    private fun showLeaksIndicator() {
        // The number of leaks returned sets the badge count on the overview tab; an empty list
        // hides the badge.
        val ongoingLeaks = AccountDAO.getLeaksByAccount(null, "ONGOING")
        val badge: BadgeDrawable = bindings.navView.getOrCreateBadge(R.id.navOverview)
        badge.badgeTextColor = ContextCompat.getColor(this@KTMainActivity, R.color.white)
        badge.isVisible = ongoingLeaks.size > 0
        badge.number = ongoingLeaks.size
    }

    private fun refreshCurrentFragment() {
        val currentFragId = navController.currentDestination?.id
        // The pop is inclusive, so the destination is removed before navigate pushes a fresh
        // instance of it.
        navController.popBackStack(currentFragId!!, true)
        navController.navigate(currentFragId)
    }

    /**
     * Check whether app was opened from local notification or not
     */
    private fun checkForNotification() {
        // The flag defaults to false, so a normal launch stays on the start destination.
        val isNotification = intent.getBooleanExtra("isNotification", false)
        if (isNotification) {
            navController.navigate(R.id.navAccount)
        }
    }

    override fun onNewIntent(intent: Intent) {
        // It only forwards to super and never calls setIntent, so getIntent keeps the extras from
        // the launching intent.
        super.onNewIntent(intent);
    }

    /**
     * Ask For push notification enable dialog
     */
    private fun askForNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU); older
        // versions skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !checkNotificationPermission()
        ) {
            // ask for permission to show notifications
            requestPermissions(
                arrayOf(
                    android.Manifest.permission.POST_NOTIFICATIONS
                ),
                REQUEST_NOTIFICATION_PERMISSION
            )
        }
    }

    /**
     * check for push notification permission
     */
    private fun checkNotificationPermission(): Boolean {
        // Below Android 13 this reports true, because no runtime grant exists to check.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkSelfPermission(
                android.Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED

        } else true
    }

    /**
     * handle permission response
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, as when the request is interrupted, is treated the same as a
        // denial and shows the snackbar.
        if (requestCode == REQUEST_NOTIFICATION_PERMISSION &&
            (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED)
        ) {
            Snackbar.make(
                findViewById<View>(android.R.id.content).rootView,
                getString(R.string.grant_notification_permission),
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    private fun setOnRetryClickListener() {
        // The guard lets this be called before the binding exists without throwing.
        if (::bindings.isInitialized) {
            bindings.errorCardView.setOnRetryClickListener {
                refreshCurrentFragment()
            }
        }
    }

    fun showNetworkStatusCardView(isConnected: Boolean) {
        if (::bindings.isInitialized) {
            // Connected hides the error card and disconnected shows it; the card's retry button
            // reloads the current fragment.
            bindings.errorCardView.visibility = if (isConnected) View.GONE else View.VISIBLE
        }
    }

}
