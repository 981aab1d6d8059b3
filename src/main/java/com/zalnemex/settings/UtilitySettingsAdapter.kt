/*
 * Renders the activity's mixed sections list in a RecyclerView. getItemViewType sends String
 * entries to a header layout and every other entry to an item layout. onBindViewHolder then
 * branches on the entry's runtime type. Accounts and locations get a title and an end icon that
 * opens the nickname editor, and a location also hosts a nested USMeterListAdapter for its meters.
 * A ContactInfo shows only its valid email, pay bill, phone and web rows, and each row launches
 * the matching action. View holders are recycled, so each bind first resets visibility, the nested
 * adapter and clickability.
 */
package com.zalnemex.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalnemex.Activities.EditNicknameActivity
import com.zalnemex.DAO.Account
import com.zalnemex.DAO.ContactInfo
import com.zalnemex.DAO.Location
import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.databinding.RowItemListHeaderBinding
import com.zalnemex.databinding.RowUsItemListBinding
import com.zalnemex.widgets.RowCommonDetails

class UtilitySettingsAdapter(
    private val mContext: Context, private var sections: List<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_ITEM = 1
        const val TYPE_HEADER = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Any viewType other than TYPE_ITEM gets the header layout.
        return if (viewType == TYPE_ITEM) {
            ItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.row_us_item_list, parent, false
                    )
            )
        } else {
            HeaderViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.row_item_list_header, parent, false
                    )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reads the entry at the holder's current adapter position.
        val item = sections[holder.adapterPosition]
        if (holder.getItemViewType() == TYPE_HEADER) {
            (holder as HeaderViewHolder).bindings.tvSection.text =
                    if (item == "GAP") "" else item.toString()
        }
        else {
            (holder as ItemViewHolder).bindings.apply {
                // These resets undo what a previous bind may have left on a recycled holder: the
                // contact branch hides row, and the location branch sets a nested adapter and
                // divider.
                row.visibility = View.VISIBLE
                llContact.visibility = View.GONE
                rvChildList.adapter = null
                row.setHLineVisible(false)
                row.isClickable = false
                // Kept for the end icon choice after the type branches.
                val isAccount = item is Account
                if (isAccount) {
                    row.title = (item as Account).displayName
                    row.findViewById<View>(R.id.ivEndIcon).setOnClickListener {
                        EditNicknameActivity.editNickname(item, mContext)
                    }
                } else if (item is Location) {
                    row.title = item.displayName
                    rvChildList.setHasFixedSize(true)
                    // A location whose meters are null gets no nested list.
                    rvChildList.adapter = if (item.meters != null) USMeterListAdapter(
                        mContext, item.meters!!
                    ) else null
                    row.setHLineVisible(true)

                    row.findViewById<View>(R.id.ivEndIcon).setOnClickListener {
                        EditNicknameActivity.editNickname(item, mContext)
                    }
                } else {
                    // Any entry that is not a String, Account or Location is cast to ContactInfo,
                    // so the list may hold only these four kinds.
                    val contactInfo: ContactInfo = item as ContactInfo
                    // Counts the contact rows made visible below, so that the divider of the child
                    // at index count minus one can be hidden.
                    var childrenCount = 0
                    llContact.visibility = View.VISIBLE
                    rowEmail.visibility = View.GONE
                    rowPayBill.visibility = View.GONE
                    rowPhone.visibility = View.GONE
                    rowWeb.visibility = View.GONE
                    row.visibility = View.GONE

                    if (with(ContactInfo) { contactInfo.isValidEmail() }) {
                        childrenCount++
                        rowEmail.visibility = View.VISIBLE
                        rowEmail.subTitle = contactInfo.contactEmail
                        rowEmail.setOnClickListener {
                            Util.sendEmailFromApp(mContext, contactInfo.contactEmail, "", "")
                        }
                    }
                    if (with(ContactInfo) { contactInfo.isValidPayBillUrl() }) {
                        childrenCount++
                        rowPayBill.visibility = View.VISIBLE
                        rowPayBill.subTitle = contactInfo.payBillHost
                        rowPayBill.setOnClickListener {
                            Util.navigateToWebView(
                                contactInfo.payBillUrl, mContext
                            )
                        }
                    }
                    if (with(ContactInfo) { contactInfo.isValidPhone() }) {
                        childrenCount++
                        rowPhone.visibility = View.VISIBLE
                        rowPhone.subTitle = contactInfo.contactPhone
                        rowPhone.setOnClickListener {
                            Util.makePhoneCall(
                                mContext, contactInfo.contactPhone
                            )
                        }
                    }
                    if (with(ContactInfo) { contactInfo.isValidWebUrl() }) {
                        childrenCount++
                        rowWeb.visibility = View.VISIBLE
                        rowWeb.subTitle = contactInfo.webHost
                        rowWeb.setOnClickListener {
                            Util.navigateToWebView(
                                contactInfo.contactUrl, mContext
                            )
                        }
                    }
                    // With email, phone and web valid, childrenCount is 3, so the divider is
                    // hidden on the child at index 2 of llContact.
                    val row = llContact.getChildAt(childrenCount - 1) as RowCommonDetails
                    row.setHLineVisible(false)
                }

                row.setEndIconProperties(
                        true, R.mipmap.edit_detail, R.color.color_gray_dark
                )
                if (isAccount || item is Location) row.setEndIconProperties(
                        true, R.mipmap.ic_edit, R.color.color_link
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return sections.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every String is a header, including section titles and the "GAP" marker.
        return if (sections[position] is String) TYPE_HEADER else TYPE_ITEM
    }

    /**
     * Binds the generated view binding once per holder, so binds reuse it instead of looking up
     * views again.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bindings: RowUsItemListBinding = RowUsItemListBinding.bind(itemView)
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bindings: RowItemListHeaderBinding = RowItemListHeaderBinding.bind(itemView)
    }
}
