/*
 * Shows a fixed list of accounts in which each account's isHeader flag alone decides whether its
 * utility name appears, so the caller has to order and flag the list itself. Selection is kept on
 * the Account objects: a row click flips isSelected, rebinds that row and calls
 * onSelectionChanged, and the caller then reads the new state from its own list.
 */
package com.zalnemex.settings.deleteAccount

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalnemex.DAO.Account
import com.zalnemex.R
import com.zalnemex.databinding.RowAccountToDeleteBinding

/**
 * Accounts grouped by utility (a header above each group's first account); a click toggles the account's selection.
 */
class AccountToDeleteAdapter(
    private val context: Context,
    private val accounts: List<Account>,
    private val onSelectionChanged: () -> Unit
) : RecyclerView.Adapter<AccountToDeleteAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.row_account_to_delete, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val account = accounts[holder.adapterPosition]
        holder.bindings.apply {
            tvUtilityName.visibility = if (account.isHeader) View.VISIBLE else View.GONE
            tvUtilityName.text = account.utilityName
            tvAccountName.text = account.displayName
            tvAccountAddress.text = account.displayAddress
            // A null or empty address hides its view rather than leaving a blank line.
            tvAccountAddress.visibility = if (account.displayAddress.isNullOrEmpty()) View.GONE else View.VISIBLE
            ivCheck.setImageResource(
                if (account.isSelected) R.drawable.ic_svg_circle_check else R.drawable.ic_svg_circle
            )
            // Setting the container's selected state too lets state-list drawables on it follow
            // the same flag as the icon.
            clAccount.isSelected = account.isSelected
            // The listener is replaced on every bind and captures that bind's account;
            // notifyItemChanged reruns this bind, which redraws the icon and the selected state
            // from the flipped flag.
            clAccount.setOnClickListener {
                account.isSelected = !account.isSelected
                notifyItemChanged(holder.adapterPosition)
                onSelectionChanged()
            }
        }
    }

    override fun getItemCount(): Int = accounts.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * bind() attaches to the view already inflated in onCreateViewHolder and does not inflate
         * it again.
         */
        val bindings: RowAccountToDeleteBinding = RowAccountToDeleteBinding.bind(itemView)
    }
}
