/*
 * Shows a full-height bottom sheet that lists accounts and lets the user select all or none of
 * them before going back. The same account list is handed to the adapter and changed in place
 * through AccountExtension, then the adapter is refreshed. After every selection change, the two
 * buttons are shown or hidden from the selected count. Back dismisses the sheet, then runs the
 * completion callback.
 */
package com.zalnemex.settings.deleteAccount

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zalnemex.DAO.Account
import com.zalnemex.R
import com.zalnemex.databinding.DialogAccountToDeleteBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class DialogAccountToDelete(private val accountList: ArrayList<Account> = ArrayList(), private val completion: () -> Unit = {}): BottomSheetDialogFragment(), View.OnClickListener {

    //region Property
    private lateinit var binding: DialogAccountToDeleteBinding
    private lateinit var adapter: AccountToDeleteAdapter

    companion object {
        fun getInstance(accountList: ArrayList<Account>, completion: () -> Unit): DialogAccountToDelete {
            return DialogAccountToDelete(accountList, completion)
        }
    }
    //endregion

    //region View Life Cycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_account_to_delete, container, false)

        // bind returns null for a layout without data binding, so the !! turns that into a crash
        // here.
        binding = DataBindingUtil.bind(view)!!

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initialize relies on binding, which onCreateView sets first.
        initialize()
    }

    //endregion

    //region Private Method
    private fun initialize() {

        setButtonVisibility()
        binding.tvBack.setOnClickListener(this)
        binding.btnSelectNone.setOnClickListener(this)
        binding.btnSelectAll.setOnClickListener(this)
        // The adapter shares accountList, and its callback re-runs setButtonVisibility so the
        // buttons follow changes made from the rows.
        adapter = AccountToDeleteAdapter(requireContext(), accountList) {
            setButtonVisibility()
        }
        binding.recyclerView.adapter = adapter
    }

    private fun setButtonVisibility() {
        val accounts = AccountExtension.getSelectedAccounts(accountList)
        // With 3 accounts and 3 selected, Select None shows and Select All hides. With 0 selected,
        // the reverse. With an empty list, 0 equals 0, so both buttons are hidden.
        binding.btnSelectNone.visibility = if (accounts.size > 0) View.VISIBLE else View.GONE
        binding.btnSelectAll.visibility = if (accounts.size == accountList.size ) View.GONE else View.VISIBLE
    }

    //endregion

    //region View click event

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.tvBack -> {
                dismiss()
                // Completion runs after dismiss, so the caller sees the list as it was left.
                completion()
            }
            R.id.btnSelectAll -> {
                updateSelection(true)
            }
            R.id.btnSelectNone -> {
                updateSelection(false)
            }
        }
    }

    private fun updateSelection(isSelect: Boolean) {
        if (isSelect) AccountExtension.selectAll(accountList)
        else AccountExtension.selectNone(accountList)

        // Every row may have changed, so the whole list is redrawn.
        adapter.notifyDataSetChanged()
        setButtonVisibility()
    }
    //endregion

    //region Override Method
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext())
        // The sheet view only exists once shown. It is stretched to full height and expanded, and
        // dragging is turned off so it cannot be swiped away.
        dialog.setOnShowListener { di ->
            val bottomSheetDialog = di as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(com.zalnemex.R.id.design_bottom_sheet)!!
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.skipCollapsed = true
            val layoutParams = bottomSheet.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheet.layoutParams = layoutParams
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isDraggable = false
        }
        return dialog
    }
    //endregion
}
