/*
 * Lets the user enter a new email address, pick which utilities it applies to, and then opens
 * DialogConfirmEmail once the input passes validation. Three lists share state by index:
 * utilities, utilitySelection (checked flags) and selectedUtilities (the UUIDs of checked
 * entries). setUtilitiesList fills them at startup. The picker dialog toggles utilitySelection,
 * and its Done button rebuilds selectedUtilities through setSelectedButtonText. Validation and the
 * confirm dialog both read selectedUtilities.
 */
package com.zalnemex.changeEmail

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import com.zalnemex.DAO.WaterUtility
import com.zalnemex.Database.AccountDAO
import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.databinding.ActChangeEmailBinding
import com.zalnemex.preferences.WaterPreferences
import com.zalnemex.widgets.AbstractAppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.water.lib.model.BasicModel
import java.util.Observable

class ChangeEmailActivity : AbstractAppCompatActivity(), View.OnClickListener {
    private lateinit var binding: ActChangeEmailBinding
    /**
     * Parallel to utilities by index. It stays empty when there is only one utility or none,
     * because the picker is then hidden or has no items.
     */
    private val utilitySelection = mutableListOf<Boolean>()
    private val utilities = mutableListOf<WaterUtility>()
    /**
     * Holds the UUIDs of the checked utilities. getSelectionCount clears and rebuilds it.
     */
    private val selectedUtilities = mutableListOf<String>()

    override fun onCreatePost(savedInstanceState: Bundle?) {
        // The binding must exist before initialize, which reads and wires its views.
        binding = DataBindingUtil.setContentView(this, R.layout.act_change_email)
        initialize()
    }

    private fun initialize() {
        val userName = WaterPreferences.get().username
        // The prefilled current address is compared later in isValidInputs to reject an unchanged
        // email.
        binding.etCurrentEmail.setText(userName)
        binding.btnContinue.setOnClickListener(this)
        binding.tvCancel.setOnClickListener(this)
        binding.btnSelectUtility.setOnClickListener(this)
        setUtilitiesList()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnContinue -> showConfirmEmailDialog()
            R.id.tvCancel -> finish()
            R.id.btnSelectUtility -> showUtilities()
        }
    }

    /**
     * With more than one utility, every entry starts checked; three utilities give [true, true,
     * true], three UUIDs and plural text for 3. Exactly one is preselected and the picker is
     * hidden. With none, selectedUtilities stays empty, so validation stops with
     * please_select_utility.
     */
    private fun setUtilitiesList() {
        utilities.addAll(AccountDAO.utilities)
        if (utilities.size > 1) {
            for (index in utilities.indices) {
                utilitySelection.add(true)
                // The !! throws if a utility has a null utilityUuid.
                selectedUtilities.add(utilities[index].utilityUuid!!)
            }
            setSelectedButtonText()
        } else if (utilities.size == 1) {
            selectedUtilities.add(utilities[0].utilityUuid!!)
            binding.btnSelectUtility.visibility = View.GONE
        }
    }

    private fun setSelectedButtonText() {
        // This call also rebuilds selectedUtilities as a side effect.
        val selectionCount: Int = this.getSelectionCount()
        val s = String.format(
            resources.getQuantityString(
                R.plurals.utility_plurals,
                selectionCount, selectionCount
            )
        )
        binding.btnSelectUtility.text = s
    }

    private fun showUtilities() {
        // Names are added in utilities order, so the dialog's which index lines up with
        // utilitySelection and utilities.
        val items = ArrayList<String>()
        for (utility: WaterUtility in utilities) {
            items.add(utility.utilityName!!)
        }

        // The dialog cannot be cancelled, so Done is the only way out, and selectedUtilities is
        // always rebuilt after changes.
        MaterialAlertDialogBuilder(this)
            .setTitle(this.getString(R.string.select_utility))
            .setCancelable(false)
            .setNegativeButton(this.getString(R.string.done)) { dialog: DialogInterface, _: Int ->
                setSelectedButtonText()
                dialog.dismiss()
            }
            .setMultiChoiceItems(
                items.toTypedArray(),
                utilitySelection.toBooleanArray()
            ) { _: DialogInterface?, which: Int, isChecked: Boolean ->
                utilitySelection[which] = isChecked
            }.show()
    }

    /**
     * Walks the flags with a running index. For [true, false, true] it stores the UUIDs at indices
     * 0 and 2 and returns 2.
     */
    private fun getSelectionCount(): Int {
        selectedUtilities.clear()
        var count = 0
        for (selected in utilitySelection) {
            if (selected) {
                selectedUtilities.add(utilities[count].utilityUuid!!)
            }
            count++
        }
        return selectedUtilities.size
    }

    private fun showConfirmEmailDialog() {
        // The text passed on is the list's toString form, such as "[a, b]", not separate values.
        if (isValidInputs) {
            DialogConfirmEmail.getInstance(
                binding.etNewEmail.text.toString(),
                selectedUtilities.toString()
            ).show(
                supportFragmentManager,
                DialogConfirmEmail.javaClass.name
            )
        }
    }

    /**
     * Checks run in order; the first failure shows its alert and returns false. An empty field
     * fails before the format check.
     */
    private val isValidInputs: Boolean
        get() {
            when {
                TextUtils.isEmpty(binding.etNewEmail.text.toString()) -> {
                    showAlertDialogMessage(this.getString(R.string.Enter_valid_email))
                    return false
                }
                !Util.isValidEmail(binding.etNewEmail.text.toString()) -> {
                    showAlertDialogMessage(this.getString(R.string.Enter_valid_email))
                    return false
                }
                // The comparison is exact, so a new address differing only in letter case passes.
                TextUtils.equals(
                    binding.etNewEmail.text.toString(),
                    binding.etCurrentEmail.text.toString()
                ) -> {
                    showAlertDialogMessage(this.getString(R.string.New_email_must_not_match))
                    return false
                }
                // Empty when there are no utilities or when every utility was unchecked before
                // Done.
                selectedUtilities.isEmpty() -> {
                    showAlertDialogMessage(this.getString(R.string.please_select_utility))
                    return false
                }
            }
            return true
        }

    private fun showAlertDialogMessage(message: String) {
        MaterialAlertDialogBuilder(this)
            .setTitle(this.getString(R.string.error))
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(this.getString(R.string.ok)) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
            .show()
    }

    override fun getModel(): BasicModel? {
        // No BasicModel backs this screen.
        return null
    }

    @Deprecated("Deprecated in Java")
    override fun update(observable: Observable?, o: Any?) {
    }
}
