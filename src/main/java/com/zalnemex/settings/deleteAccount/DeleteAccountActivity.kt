/*
 * Runs a delete-account request screen. The user picks a reason from a drop-down and sees the
 * possible causes and suggested actions for it. The user then chooses which stored accounts to
 * delete, confirms an email and the agreement, and submits feedback. Accounts are loaded once at
 * creation, sorted by utility and flagged so each utility gets a header. The same list is handed
 * to the selection dialog and read back afterwards. The request goes out through ContactUsModel,
 * and its reply arrives later in update, which expands a hidden bottom sheet on success.
 */
package com.zalnemex.settings.deleteAccount

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import com.zalnemex.Activities.EyeOnWaterApplication
import com.zalnemex.Adapter.DropDownAdapter
import com.zalnemex.DAO.Account
import com.zalnemex.DAO.Accounts
import com.zalnemex.DAO.ContactContent
import com.zalnemex.DAO.FeedbackRequest
import com.zalnemex.DAO.FeedbackResponse
import com.zalnemex.DAO.Misc
import com.zalnemex.Database.AccountDAO
import com.zalnemex.Model.ContactUsModel
import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.databinding.ActDeleteAccountBinding
import com.zalnemex.preferences.WaterPreferences
import com.zalnemex.settings.deleteAccount.AccountExtension.Companion.getSelectedAccounts
import com.zalnemex.settings.deleteAccount.AccountExtension.Companion.searchByUtility
import com.zalnemex.settings.deleteAccount.AccountExtension.Companion.sortedByUtility
import com.zalnemex.widgets.AbstractAppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.water.lib.model.BasicModel
import java.util.Observable
import retrofit2.Response

class DeleteAccountActivity : AbstractAppCompatActivity(), View.OnClickListener {

    private lateinit var binding: ActDeleteAccountBinding
    /**
     * Assigned when a reason is picked; its title is folded into the feedback type sent on submit.
     */
    private var selectedReason: DeleteAccountReason? = null
    private var sheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    /**
     * Shared list: the selection dialog receives this same instance, and submit later reads the
     * selected entries from it, so its order and flags matter.
     */
    private var accounts = ArrayList<Account>()
    private val contactUsModel = ContactUsModel()

    override fun onCreatePost(savedInstanceState: Bundle?) {
        initialize()
    }

    fun initialize() {
        binding = DataBindingUtil.setContentView(this, R.layout.act_delete_account)
        binding.tvCancel.setOnClickListener(this)
        binding.btnSubmit.setOnClickListener(this)
        binding.btnDone.setOnClickListener(this)
        binding.tvCancelSheet.setOnClickListener(this)
        binding.btnSelectAccount.setOnClickListener(this)
        binding.tvAgreement.setOnClickListener(this)
        binding.llInputs.visibility = View.GONE
        binding.llSelectAccount.visibility = View.GONE
        // The account picker and the inputs both start hidden; showCauseAndAction reveals one of
        // them once a reason is chosen.
        binding.llInputs.visibility = View.GONE
        getAccounts()
        checkMessageCharLimit()
        setBottomSheetView()
        setWindowInsets(binding.rootLayout)
    }

    private fun getAccounts() {
        accounts.clear()
        // Sorting by utility first is what lets the header check below mark only the first account
        // of each utility group.
        val accountsToDelete = AccountDAO.getAccountsToDelete().sortedByUtility()
        accountsToDelete.forEach { account ->
            account.isHeader = false
            // Checked against the accounts added so far, before this one is appended. An account
            // becomes a header only when no earlier entry matches its utilityUUID.
            if (accounts.searchByUtility(account.utilityUUID) == null) {
                account.isHeader = true
            }
            accounts.add(account)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a fresh adapter and item listener are installed each time the
        // screen returns.
        setReasonDropDown()
    }

    private fun setReasonDropDown() {
        val dropDownAdapter = DropDownAdapter(this, R.layout.row_drop_down, DeleteAccountReason.all())
        binding.actSelectReason.setAdapter(dropDownAdapter)
        binding.actSelectReason.setOnItemClickListener { _, _, position, _ ->
            val deleteAccountReason = dropDownAdapter.getItem(position) as DeleteAccountReason
            showCauseAndAction(deleteAccountReason)
        }
    }

    private fun showCauseAndAction(deleteAccountReason: DeleteAccountReason?) {
        this.selectedReason = deleteAccountReason
        binding.llActions.visibility = View.GONE
        // Rows from a previously chosen reason are removed first, so switching reasons never
        // stacks old causes and actions.
        binding.llActions.removeAllViews()
        if (!deleteAccountReason?.actions.isNullOrEmpty()) {
            binding.llActions.visibility = View.VISIBLE
            deleteAccountReason?.actions?.forEach { action ->
                val row = layoutInflater.inflate(R.layout.row_action_delete, null)
                val tvCause = row.findViewById<TextView>(R.id.tvCause)
                tvCause.text = action.possibleCause
                val tvAction = row.findViewById<TextView>(R.id.tvAction)
                tvAction.text = action.suggestedAction
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                // Raw pixel value, not dp, so the visual gap changes with screen density.
                layoutParams.topMargin = 25
                binding.llActions.addView(row, layoutParams)
            }
        }
        // Prefills the email with the stored username; the user may still edit it before
        // validation.
        binding.etEmail.setText(WaterPreferences.get().username)
        // With several accounts the user must pick through the dialog. With exactly one, that
        // account is marked selected and the inputs appear at once.
        if (accounts.size > 1) {
            binding.llSelectAccount.visibility = View.VISIBLE
        } else {
            accounts[0].isSelected = true
            binding.llInputs.visibility = View.VISIBLE
        }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.btnDone, R.id.tvCancel, R.id.tvCancelSheet -> finish()

            R.id.btnSelectAccount -> {
                selectAccountToDelete()
            }

            R.id.btnSubmit -> {
                submitRequest()
            }

            R.id.tvAgreement -> {
                checkAgreement()
            }
        }
    }

    private fun selectAccountToDelete() {
        // Cleared first, so the button only shows a label after the callback confirms a non-empty
        // selection.
        binding.btnSelectAccount.text = ""
        DialogAccountToDelete.getInstance(this.accounts) {
            val selectedAccounts = this.accounts.getSelectedAccounts()
            if (selectedAccounts.isNotEmpty()) {
                // For example, three selected accounts pass 3 both as the quantity and as the
                // format argument, giving the plural label. A single selection shows that
                // account's displayName instead.
                val numAccounts = String.format(resources.getQuantityString(R.plurals.account_plurals, selectedAccounts.size, selectedAccounts.size))
                binding.btnSelectAccount.text = if (selectedAccounts.size > 1) numAccounts else selectedAccounts[0].displayName
                binding.llInputs.visibility = View.VISIBLE
            } else {
                // An empty selection hides the inputs again, which keeps submit unreachable until
                // an account is chosen.
                binding.llInputs.visibility = View.GONE
                Util.showErrorMessage(this, getString(R.string.error), getString(R.string.select_account_to_delete))
            }
        }.show(supportFragmentManager, DialogAccountToDelete.javaClass.name)
    }

    private fun submitRequest() {
        if (!isValidInput()) {
            return
        }

        val feedbackContent = ContactContent.deleteAccount()
        // The reason title is prefixed so the feedback type identifies a deletion request.
        val feedbackType = "Delete Account: " + this.selectedReason?.title
        val misc = Misc()
        this.accounts.getSelectedAccounts().forEach { account ->
            misc.accounts?.add(Accounts(account?.accountId, account?.utilityName))
        }
        val email = binding.etEmail.text.toString().trim()
        val message = binding.etMessage.text.toString().trim()

        val request = FeedbackRequest.sendFeedback(feedbackContent, email, message, feedbackType, misc)
        // The progress dialog stays up until update receives the model's reply and dismisses it.
        Util.showProDialog(this)
        this.contactUsModel.sendFeedback(request)
        EyeOnWaterApplication.sendfeedbackflag = false
    }

    private fun checkMessageCharLimit() {
        binding.etMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val length = s.length
                binding.tvCharCount.visibility = View.GONE
                // Remaining characters out of 255. At 200 typed characters, count is 55, which is
                // at or below 62, so "55 remaining" is shown. At 192 characters the count is 63
                // and the label stays hidden.
                val count = 255 - length
                // Only show the remaining count when close to the limit
                if (count <= 62) {
                    binding.tvCharCount.visibility = View.VISIBLE
                    binding.tvCharCount.text = String.format(getResources().getQuantityString(R.plurals.character_remaining_plurals, count), count)
                }
            }
        })
    }

    private fun isValidInput(): Boolean {
        var isValid = true
        // Checks run in order and stop at the first failure, so only one error is shown per tap:
        // email first, then the agreement.
        if (!Util.isValidEmail(binding.etEmail.text.toString())) {
            Util.showErrorMessage(this, getString(R.string.error), getString(R.string.error_message_invalid_email))
            return false
        }
        if (!binding.cbAgreement.isChecked) {
            Util.showErrorMessage(this, getString(R.string.error), getString(R.string.please_accept_terms_to_continue))
            return false
        }
        return isValid
    }

    private fun checkAgreement() {
        // Tapping the agreement text toggles the checkbox, so the text acts as part of the
        // checkbox target.
        binding.cbAgreement.isChecked = !binding.cbAgreement.isChecked
    }

    override fun getModel(): BasicModel {
        return this.contactUsModel
    }

    @Deprecated("Deprecated in Java")
    override fun update(observable: Observable?, arg: Any?) {
        // Dismissed before inspecting the argument, so the progress dialog closes even when the
        // argument is not a Response.
        Util.dismissProDialog()
        if (arg is Response<*>) {
            val serverResponse = arg as Response<FeedbackResponse>
            val successResponse = serverResponse.body() as FeedbackResponse?
            val errorBody = serverResponse.errorBody()
            // Success requires both a successful HTTP status and a parsed body. A 2xx reply with
            // an empty body falls through to the error message.
            if (serverResponse.isSuccessful && successResponse != null) {
                setSuccessView()
            } else {
                // The error dialog shows the error body object's string form.
                Util.showIosErrorMessage(this, getString(R.string.error), errorBody.toString())
            }
        }
    }

    private fun setSuccessView() {
        EyeOnWaterApplication.sendfeedbackflag = false
        if (sheetBehavior != null) {
            // Expanding the sheet from hidden reveals the success view. Users cannot drag it, so
            // this line is the only way it opens.
            sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // The sheet's cancel control appears only with the success view; it finishes the activity
        // like the other close buttons.
        binding.tvCancelSheet.visibility = View.VISIBLE
    }

    private fun setBottomSheetView() {
        sheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        sheetBehavior?.isHideable = true
        sheetBehavior?.skipCollapsed = true
        // With dragging off, zero peek height and collapse skipped, the sheet stays either fully
        // hidden or fully expanded, driven only by code.
        sheetBehavior?.isDraggable = false
        sheetBehavior?.peekHeight = 0
        sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        binding.tvCancelSheet.visibility = View.GONE
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomSheet) { view: View, windowInset: WindowInsetsCompat ->
            val insets = windowInset.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the sheet by the system bar insets so its content is not drawn under the status
            // or navigation bars.
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            windowInset
        }
    }
}
