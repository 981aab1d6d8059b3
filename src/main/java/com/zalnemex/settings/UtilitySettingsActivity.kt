/*
 * Shows the settings screen for one utility, identified by a UUID passed as an intent extra.
 * viewSettings starts the screen with that extra, and initialize inflates the layout and reads the
 * extra back. Each onResume rebuilds the shared sections list. It first adds an optional Contact
 * header and contact info, then, in the fetchContacts callback, accountView appends the nickname
 * header and each account with its locations. The finished list goes to UtilitySettingsAdapter,
 * which renders String entries as headers.
 */
package com.zalnemex.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.zalnemex.DAO.ContactInfo
import com.zalnemex.Database.AccountDAO
import com.zalnemex.R
import com.zalnemex.databinding.ActUtilitySettingsBinding
import com.zalnemex.widgets.AbstractAppCompatActivity
import com.water.lib.model.BasicModel
import java.util.Observable

class UtilitySettingsActivity : AbstractAppCompatActivity(), View.OnClickListener {
    private var utilityUUID: String? = null
    private lateinit var binding: ActUtilitySettingsBinding
    /**
     * A mixed list for the adapter: String entries become headers, while ContactInfo, Account and
     * Location entries become rows.
     */
    var sections: MutableList<Any> = ArrayList()

    companion object {

        // The "utilityUUID" key must match the key read in initialize.
        fun viewSettings(context: Context, utilityUUID: String) {
            val intent = Intent(context, UtilitySettingsActivity::class.java)
            intent.putExtra("utilityUUID", utilityUUID)
            context.startActivity(intent)
        }
    }

    override fun onCreatePost(savedInstanceState: Bundle?) {
        initialize()
    }

    /**
     * Method to reference the required resources
     */
    fun initialize() {
        binding = DataBindingUtil.setContentView(this, R.layout.act_utility_settings)
        setSupportActionBar(binding.toolbar)
        val intent = intent
        utilityUUID = intent.getStringExtra("utilityUUID")

        //Setup listeners
        binding.tvBack.setOnClickListener(this)
    }

    /**
     * Populate the view onResume
     */
    override fun onResume() {
        super.onResume()
        setUtilitySettingView()
    }

    /**
     * Method to populate the real time data of utility settings
     */
    private fun setUtilitySettingView() {
        // Clearing first stops entries from being added twice when onResume runs again, for
        // example after returning from the nickname editor.
        sections.clear()
        binding.progressBar.visibility = View.VISIBLE
        val utility = if (utilityUUID != null) AccountDAO.getUtility(
                utilityUUID!!
        ) else null
        binding.tvTitle.text = utility?.utilityName

        // The contact header and info are added only when a contact is available, so they come
        // before the account entries; accountView runs either way and finishes the list.
        AccountController.fetchContacts(utility!!) { contactInfo ->
            if ((!with(ContactInfo) { contactInfo.isContactNotAvailable() })) {
                sections.add(getString(R.string.Contact))
                sections.add(contactInfo!!)
            }

            accountView()
        }
    }

    private fun accountView() {
        // Detaches the previous adapter before the list is rebuilt and a new adapter is attached.
        binding.rvSectionsList.adapter = null
        binding.progressBar.visibility = View.GONE
        val utilityAccounts = if (utilityUUID != null) AccountDAO.getUtilityAccounts(
                utilityUUID!!
        ) else null

        // This header is added once, before all accounts. For account A with locations L1 and L2
        // the list ends with header, A, L1, L2, "GAP".
        sections.add(getString(R.string.Edit_Nickname))

        for (account in utilityAccounts!!) {
            val locations =
                    AccountDAO.getLocationsByAccount(account.accountUUID)
            sections.add(account)

            for (location in locations) {
                // Attaches meters to each location so the adapter can build that location's nested
                // meter list.
                location.meters = AccountDAO.getMeterByLocation(location.locationUUID)
                sections.add(location)
            }
            // "GAP" is a String, so the adapter renders it as a header with empty text, which
            // works as a spacer after each account.
            sections.add("GAP")
        }

        // set the adapter with data and it will take care of displaying
        binding.rvSectionsList.adapter = UtilitySettingsAdapter(this, sections)
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.tvBack -> {
                finish()
            }
        }
    }

    override fun getModel(): BasicModel? {
        return null
    }

    @Deprecated("Deprecated in Java")
    override fun update(o: Observable?, arg: Any?) {

    }

}
