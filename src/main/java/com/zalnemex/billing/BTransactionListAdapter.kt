/*
 * Shows BillingTransaction rows in a RecyclerView using view binding. onBindViewHolder fills type,
 * date and amount, then restyles the row by transaction type. Only BILL rows are made clickable,
 * and their clicks go to the supplied IBillingTransactionListener.
 */
package com.zalnemex.billing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalnemex.R
import com.zalnemex.billing.models.BillingTransaction
import com.zalnemex.databinding.BillingTransactionRowBinding

class BTransactionListAdapter: RecyclerView.Adapter<BTransactionListAdapter.ViewHolder> {

    private val mContext: Context
    private var transactions: List<BillingTransaction> = emptyList()

    /**
     * It is declared nullable, but the constructor only accepts a non-null listener.
     */
    private val listener: IBillingTransactionListener?

    constructor(
        mContext: Context,
        transactions: List<BillingTransaction>,
        listener: IBillingTransactionListener)
    {
        this.mContext = mContext
        this.transactions = transactions
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.billing_transaction_row, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int)
    {
        // Skips binding for a position past the end of the list rather than letting the lookup
        // throw.
        if (position >= this.transactions.size) {
            return
        }
        // The item comes from the holder's adapter position, not the position parameter. The guard
        // above only checked the parameter.
        val transaction: BillingTransaction = transactions[holder.getAdapterPosition()]
        holder.bindings.tvTransactionType.text = transaction.type?.title()
        holder.bindings.TransactionDate.text = transaction.transactionDateFormatted()
        holder.bindings.tvAmount.text = transaction.amountFormatted()
        // These lines reset the row to its non-clickable default first, because recycled views
        // keep state from their earlier item.
        holder.bindings.ivNav.visibility = View.INVISIBLE
        holder.bindings.rootLayout.isClickable = false

        if (transaction.type == TransactionType.BILL) {
            holder.bindings.rootLayout.isClickable = true
            holder.bindings.ivNav.visibility = View.VISIBLE
            holder.bindings.ivType.setImageResource(R.drawable.ic_svg_tab_billing)
            // The listener also checks the type and null inputs when the click happens, not only
            // when the row is bound.
            holder.bindings.rootLayout.setOnClickListener(View.OnClickListener { v ->
                if (listener != null &&
                        transaction.type == TransactionType.BILL &&
                        v != null)
                    // Passes the position captured at bind time, which may differ from the
                    // holder's current adapter position.
                    listener.onItemClick(v, transaction, position)
            })
        } else if (transaction.type == TransactionType.PAYMENT) {
            holder.bindings.ivType.setImageResource(R.drawable.ic_svg_payment_check)
        }

        // Joins the three visible texts with spaces into one content description, for example
        // "Bill 01/02 $40.00".
        holder.bindings.rootLayout.setContentDescription(holder.bindings.tvTransactionType.text.toString() + " " + holder.bindings.TransactionDate.text
                        .toString() + " " + holder.bindings.tvAmount.text
                        .toString())
    }

    override fun getItemCount(): Int {
        return transactions.size
    }

    /**
     * Binds the inflated row once when the holder is created, so each rebind reuses the same
     * binding.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bindings: BillingTransactionRowBinding

        init {
            bindings = BillingTransactionRowBinding.bind(itemView)
        }
    }
}
