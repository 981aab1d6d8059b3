/*
 * Confirms an email change in a bottom sheet. It reads the new address and a string of utility
 * UUIDs from its arguments, matches that string against AccountDAO.utilities, and fills in the
 * description texts. Submitting needs the acknowledge checkbox to be ticked.
 * WaveChangeEmail.changeEmail then runs behind a progress dialog and, on success, opens
 * DialogVerifyEmail for the same address and utilities; on failure it shows an error dialog whose
 * retry button submits again. The argument keys read by initialize and getUtilities are the ones
 * written by getInstance.
 */
package com.zalnemex.changeEmail

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.zalnemex.DAO.WaterUtility
import com.zalnemex.Database.AccountDAO
import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.databinding.DialogConfirmEmailBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class DialogConfirmEmail : BottomSheetDialogFragment(), View.OnClickListener {

    private lateinit var binding: DialogConfirmEmailBinding
    /**
     * Filled by getUtilities and passed unchanged to changeEmail and to DialogVerifyEmail.
     */
    private var selectedUtilities: ArrayList<WaterUtility> = ArrayList()
    private var newEmailAddress: String? = ""

    companion object {

        /**
         * The utilities arrive as one string; getUtilities matches it by substring containment,
         * not by splitting it.
         */
        fun getInstance(newEmail: String, selectedUtilities: String): DialogConfirmEmail {
            val dialogConfirmEmail = DialogConfirmEmail()
            val bundle = Bundle()
            bundle.putString("NewEmail", newEmail)
            bundle.putString("Utilities", selectedUtilities)
            dialogConfirmEmail.arguments = bundle
            return dialogConfirmEmail
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = inflater.inflate(R.layout.dialog_confirm_email, container, false)
        // The non-null assertion throws if the inflated layout has no data binding.
        this.binding = DataBindingUtil.bind(binding)!!
        return binding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
    }

    private fun initialize() {
        // If the key is missing from the arguments, the default "" is used.
        newEmailAddress = arguments?.getString("NewEmail", "")
        binding.etNewEmail.setText(newEmailAddress)
        binding.tvBack.setOnClickListener(this)
        binding.btnSubmit.setOnClickListener(this)
        binding.llAcknowledge.setOnClickListener(this)

        getUtilities()
    }

    private fun getUtilities() {
        // Cleared first so that creating the view again does not add the same utilities twice.
        selectedUtilities.clear()
        val selectedUtilitiesString = arguments?.getString("Utilities")
        for (utility in AccountDAO.utilities) {
            // A utility is selected when its UUID appears anywhere in the argument string; a
            // missing argument selects none.
            if (selectedUtilitiesString != null && selectedUtilitiesString.contains(utility.utilityUuid))
                selectedUtilities.add(utility)
        }

        // With three matches the label is "3 " plus the Utilities string, and with none it is "0
        // ...". Only exactly one match switches to that utility's own name below.
        var utilityName = "${selectedUtilities.size} ${getString(R.string.Utilities)}"
        if (selectedUtilities.size == 1) {
            utilityName = selectedUtilities[0].utilityName!!
        }

        binding.tvConfirmEmailDesc1.text = String.format(getString(R.string.new_email_added_for_utility), utilityName)
        binding.tvConfirmEmailDesc2.text = String.format(getString(R.string.new_email_added_declaration), utilityName)
        binding.tvFooter.text = String.format(getString(R.string.confirm_email_footer), WaveChangeEmail.getDomainName())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvBack -> {
                dismiss()
            }
            R.id.btnSubmit -> {
                showVerifyEmailDialog()
            }
            R.id.llAcknowledge -> {
                setAcknowledgeCheck()
            }
        }
    }

    private fun showVerifyEmailDialog() {
        // The checkbox is toggled by tapping the llAcknowledge row, through setAcknowledgeCheck.
        if (binding.cbAcknowledge.isChecked) {
            changeEmail()
        } else {
            showAlertDialogMessage(getString(R.string.please_accept_terms_to_continue))
        }
    }

    private fun changeEmail() {
        Util.showProDialog(activity)
        // The callback gets an error message and a success flag. The progress dialog is dismissed
        // before anything else so it never stays open on either path.
        WaveChangeEmail.changeEmail(newEmailAddress!!, selectedUtilities) { message, status ->
            Util.dismissProDialog()
            // The callback can arrive after the fragment is detached, and getString and
            // requireFragmentManager need an attached fragment, so it stops here.
            if (!isAdded) return@changeEmail
            if (status) {
                // The verify dialog gets the current text of etNewEmail, which initialize set from
                // newEmailAddress.
                DialogVerifyEmail.getInstance(binding.etNewEmail.text.toString(), selectedUtilities).show(requireFragmentManager(), DialogVerifyEmail.javaClass.name)
            } else {
                showErrorDialog(getString(R.string.error), message)
            }

        }
    }

    private fun setAcknowledgeCheck() {
        // Flips the current state, so each tap on the row reverses the previous one.
        binding.cbAcknowledge.isChecked = !binding.cbAcknowledge.isChecked
    }

    private fun showAlertDialogMessage(message: String) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.error))
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok)) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
            .show()
    }


    // Shows the sheet full height, expanded and not draggable
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext())
        // The sheet container is looked up inside the show listener and resized there.
        // skipCollapsed makes a hide go straight to hidden without stopping at the collapsed
        // height.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val parentLayout =
                bottomSheetDialog.findViewById<View>(com.zalnemex.R.id.design_bottom_sheet)
            val behaviour = BottomSheetBehavior.from(parentLayout!!)
            behaviour.skipCollapsed = true
            val layoutParams = parentLayout.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            parentLayout.layoutParams = layoutParams
            behaviour.state = BottomSheetBehavior.STATE_EXPANDED
            behaviour.isDraggable = false
        }
        return dialog
    }

    private fun showErrorDialog(title: String, message: String) {
        val view = layoutInflater.inflate(R.layout.dialog_signup_error, null)
        val errorDialogBuilder = AlertDialog.Builder(
                requireContext()
        )
                .setView(view)
                .setCancelable(false)
        val errorDialog = errorDialogBuilder.create()
        (view.findViewById<View>(R.id.tvTitle) as TextView).text = title
        (view.findViewById<View>(R.id.tvMessage) as TextView).text = message
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        errorDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        (view.findViewById<View>(R.id.tvViewHelp) as TextView).text = getString(R.string.Try_Again)
        // The help button is relabelled Try Again. It closes this dialog and reruns the checkbox
        // test and the submission.
        view.findViewById<View>(R.id.tvViewHelp).setOnClickListener {
            errorDialog.dismiss()
            showVerifyEmailDialog()
        }
        view.findViewById<View>(R.id.tvOk).setOnClickListener { errorDialog.dismiss() }
        errorDialog.show()
    }

}
