/*
 * Shows a full-height bottom sheet asking the user to confirm a new email address, using the
 * address and utilities that getInstance stores in the fragment arguments. initialize fills in the
 * texts and, when more than one utility is involved, a list of utilities. A status check runs
 * through WaveChangeEmail.getEmailVerifiedStatus when the verify button is pressed, or on a later
 * resume if isEmailVerificationDone is set. Its result string then leads to a success dialog, a
 * log line only, or an error dialog that offers to resend. The EyeOnWaterApplication flags
 * isVerificationInProgress and isEmailVerificationDone carry state between this sheet and the rest
 * of the app.
 */
package com.zalnemex.changeEmail

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.zalnemex.Activities.EyeOnWaterApplication
import com.zalnemex.DAO.WaterUtility
import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.databinding.DialogVerifyEmailBinding
import com.zalnemex.preferences.WaterPreferences
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

@Suppress("DEPRECATION")
class DialogVerifyEmail : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Holds the utilities whose email change is being confirmed. initialize refills it from the
     * arguments, and it is passed to status checks and sets the list size.
     */
    private val utilities = ArrayList<WaterUtility>()
    private var newEmail: String? = null
    /**
     * False only between onViewCreated and the next onResume, so the first resume after the view
     * is built skips the status check while later resumes may run it.
     */
    private var resumeOnly: Boolean = true
    private lateinit var binding: DialogVerifyEmailBinding

    companion object {
        /**
         * Stores the values in the fragment arguments so they survive fragment re-creation.
         * initialize reads them back under the same keys, "NewEmail" and "Utilities".
         */
        fun getInstance(
            newEmail: String,
            utilities: ArrayList<WaterUtility>
        ): DialogVerifyEmail {
            val dialogVerifyEmail = DialogVerifyEmail()
            val bundle = Bundle()
            bundle.putString("NewEmail", newEmail)
            bundle.putSerializable("Utilities", utilities)
            dialogVerifyEmail.arguments = bundle
            return dialogVerifyEmail
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_verify_email, container, false)
        // The binding must be set here, because onViewCreated then calls initialize, which uses
        // it.
        binding = DataBindingUtil.bind(view)!!
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
        resumeOnly = false;
    }

    override fun onResume() {
        super.onResume()
        // Checks only when the sheet comes back to the foreground, not on its first resume, and
        // only when the app flag says verification was done. Clearing the flag makes the check run
        // once for each such event.
        if (resumeOnly && EyeOnWaterApplication.isEmailVerificationDone) {
            getEmailVerifiedStatus(true)
            EyeOnWaterApplication.isEmailVerificationDone = false;
        }
        resumeOnly = true
        // Set on every resume. In this file only Cancel and the success dialog clear it.
        EyeOnWaterApplication.isVerificationInProgress = true
    }

    private fun initialize() {
        utilities.clear()
        utilities.addAll((arguments?.getSerializable("Utilities") as ArrayList<WaterUtility>))
        newEmail = arguments?.getString("NewEmail")
        binding.tvCancel.setOnClickListener(this)
        binding.btnVerifyEmail.setOnClickListener(this)
        // The per-utility list appears only for two or more utilities. With one utility, the
        // single-address texts set below stay in place.
        binding.rcvUtilities.visibility = if (utilities.size > 1) View.VISIBLE else View.GONE
        binding.tvVerificationLinkDesc.text =
            getString(R.string.Please_open_verification_link_desc)
        var aboutText = getString(R.string.We_have_sent_verification_email)
        aboutText = String.format(aboutText, newEmail)
        binding.tvEmailSentTo.text = Html.fromHtml(aboutText)
        // For example, with 3 utilities the plural sentences are formatted with the count 3 and
        // the new address, replacing the single-utility texts set just above.
        if (utilities.size > 1) {
            aboutText = getString(R.string.We_have_sent_verification_emails)
            aboutText = String.format(aboutText, utilities.size, newEmail)
            binding.tvEmailSentTo.text = Html.fromHtml(aboutText)

            aboutText = getString(R.string.Please_open_verification_links_desc)
            aboutText = String.format(aboutText, utilities.size)
            binding.tvVerificationLinkDesc.text = aboutText
        }
        aboutText = getString(R.string.confirm_email_footer)
        aboutText = String.format(aboutText, WaveChangeEmail.getDomainName())
        binding.tvFooter.text = aboutText
        // Builds the list with an empty result string, so every row starts unticked.
        setUtilityList()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvCancel -> {
                EyeOnWaterApplication.isVerificationInProgress = false
                // Cancel closes the hosting activity as well, not just the sheet.
                activity?.finish()
                dismiss()
            }
            R.id.btnVerifyEmail -> {
                getEmailVerifiedStatus()
            }
        }
    }

    /**
     * Replaces the adapter on each call, so rows are redrawn with ticks for the uuids found in
     * resultStr. With one utility it does nothing.
     */
    private fun setUtilityList(resultStr: String = "") {
        if (utilities.size > 1) {
            binding.rvUtilities.setHasFixedSize(true)
            binding.rvUtilities.adapter =
                ECUtilityListAdapter(resultStr, requireContext(), utilities)
        }
    }

    /**
     * isResume is true only for the automatic check started from onResume.
     */
    private fun getEmailVerifiedStatus(isResume: Boolean = false) {
        Util.showProDialog(activity)
        WaveChangeEmail.getEmailVerifiedStatus(
            newEmail,
            WaterPreferences.get().password,
            utilities
        ) { resultStr ->
            Util.dismissProDialog()
            setUtilityList(resultStr)
            // A result without "isError" counts as success. With "isError", an automatic check
            // whose result also contains "Success" is only logged, while a button press always
            // shows the error dialog.
            if (!resultStr.contains("isError")) {
                showChangeEmailSuccess()
            } else {
                if (isResume && resultStr.contains("Success")) {
                    Log.v("getEmailVerifiedStatus", "Success")
                } else {
                    var message = getString(R.string.Unable_to_confirm_email_change)
                    message = String.format(message, newEmail)
                    showErrorDialog(getString(R.string.error), message)
                }
            }
        }
    }

    private fun showChangeEmailSuccess() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.success))
            .setMessage(R.string.Your_username_changed)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                dialog.dismiss()
                EyeOnWaterApplication.isVerificationInProgress = false
                // The logout is handed the new address once the user accepts the success message.
                EyeOnWaterApplication.appLogout(newEmail)
            }
            .show()
    }

    private fun sendChangeEmailRequest() {
        Util.showProDialog(activity)
        WaveChangeEmail.changeEmail(newEmail!!, utilities) { message, isError ->
            Util.dismissProDialog()
        }
    }

    private fun showErrorDialog(title: String, message: String) {
        // Reuses the signup error layout. Its help link is relabelled as resend, and tapping it
        // dismisses the dialog and calls sendChangeEmailRequest.
        val errorDialogView = layoutInflater.inflate(R.layout.dialog_signup_error, null)
        val customDialog = AlertDialog.Builder(requireContext())
            .setView(errorDialogView)
            .setCancelable(false)
            .create()

        val tvTitle = errorDialogView.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = title
        val tvMessage = errorDialogView.findViewById<TextView>(R.id.tvMessage)
        tvMessage.text = message

        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        customDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        errorDialogView.findViewById<TextView>(R.id.tvViewHelp).text =
            getString(R.string.resend_mail)
        errorDialogView.findViewById<View>(R.id.tvViewHelp).setOnClickListener {
            customDialog.dismiss()
            sendChangeEmailRequest()
        }
        errorDialogView.findViewById<View>(R.id.tvOk)
            .setOnClickListener { customDialog.dismiss() }
        customDialog.show()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext())

        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val frameLayout =
                bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)!!
            val bottomSheetBehavior =
                BottomSheetBehavior.from(frameLayout)
            /*** Setting the state to expanded for showing the dialog on full height(Step-1)  */
            bottomSheetBehavior.skipCollapsed = true
            val layoutParams = frameLayout.layoutParams
            /*** Setting the sheet full height (Step-2)  */
            layoutParams.height =
                ViewGroup.LayoutParams.MATCH_PARENT
            frameLayout.layoutParams = layoutParams
            // The sheet opens fully expanded and cannot be dragged, so it cannot be swiped down to
            // a smaller height.
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.isDraggable = false
        }
        return dialog
    }
}
