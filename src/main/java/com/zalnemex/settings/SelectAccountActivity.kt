/*
 * Lets the user choose one meter from the meter groups that AccountDAO loads, with optional
 * filtering by utility and by search text. When Done is pressed, it saves the choice and copies
 * the chosen utility's token details into WaterPreferences. The adapter shows groups, while
 * groupsClone keeps the full list for the current utility filter, so each search rebuilds groups
 * from that copy. Every change to groups ends in setGroupRecyclerView, which installs a new
 * adapter, then expands and scrolls to the selected group. Done saves only when the selected group
 * reports a selected meter; otherwise it shows an error alert.
 */
package com.zalnemex.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.databinding.DataBindingUtil
import com.zalnemex.DAO.SelectMeterGroup
import com.zalnemex.DAO.SelectMeterGroup.Companion.getSelectedItemPosition
import com.zalnemex.DAO.SelectMeterGroup.Companion.isMeterSelected
import com.zalnemex.DAO.SelectMeterGroup.Companion.searchResult
import com.zalnemex.DAO.SelectMeterGroup.Companion.unSelectAll
import com.zalnemex.DAO.WaterUtility
import com.zalnemex.Database.AccountDAO
import com.zalnemex.Database.DbManagerTM
import com.zalnemex.R
import com.zalnemex.databinding.ActSelectAccountBinding
import com.zalnemex.preferences.WaterPreferences
import com.zalnemex.widgets.AbstractAppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.water.lib.model.BasicModel
import java.util.Observable

/**
 * Select one meter under any one of the utility.
 * User can switch between meters
 */

class SelectAccountActivity : AbstractAppCompatActivity(), View.OnClickListener,
    SelectMetersAdapter.OnGroupSelectedListener, TextWatcher
{

    private var utilities: List<WaterUtility> = ArrayList()
    // Index into the utility dialog: 0 means all utilities, and n means utilities[n - 1].
    private var selectedUtility = 0
    private val groups = ArrayList<SelectMeterGroup>()
    // Unfiltered copy for the current utility filter; doSearch reads only from it, so it must be
    // refilled whenever the utility changes.
    private val groupsClone = ArrayList<SelectMeterGroup>()
    private var adapter: SelectMetersAdapter? = null
    private lateinit var binding: ActSelectAccountBinding

    companion object {
        fun viewMeters(context: Context) {
            context.startActivity(Intent(context, SelectAccountActivity::class.java))
        }
    }

    override fun onCreatePost(savedInstanceState: Bundle?) {
        initialize()
    }

    fun initialize() {
        // Assigns the lateinit binding, so this must run before any other method touches the
        // views.
        binding = DataBindingUtil.setContentView(this, R.layout.act_select_account)
        setSupportActionBar(binding.toolbar)
        binding.tvCancel.setOnClickListener(this)
        binding.tvDone.setOnClickListener(this)
        binding.btnSelectUtility.setOnClickListener(this)
        utilities = AccountDAO.getUtilities()
        groups.clear()
        groupsClone.clear()
        groups.addAll(AccountDAO.getSelectMeterGroupList())
        // The copy is taken before the search listener is attached, so the first keystroke filters
        // the full list.
        groupsClone.addAll(groups)
        setGroupRecyclerView()
        binding.etSearch.addTextChangedListener(this)
        // The utility picker appears only when there are at least two utilities, and the search
        // bar only when there are more than three groups.
        binding.btnSelectUtility.visibility = if(utilities.size > 1){ View.VISIBLE }else{ View.GONE }
        binding.clSearch.visibility = if(groups.size > 3){ View.VISIBLE }else{ View.GONE }
        setWindowInsets(binding.rootLayout)
    }

    private fun setGroupRecyclerView(query:String? = null){
        // A new adapter is built on every call, so the expanded row is reapplied from the position
        // that getSelectedItemPosition reports.
        adapter = SelectMetersAdapter(groups, this, query)
        binding.rvMeterList.adapter = adapter
        val index = groups.getSelectedItemPosition()
        adapter?.setExpanded(true, index)
        binding.rvMeterList.scrollToPosition(index)
        /** Display no result if search result is 0 */
        val isNoResult = groups.size == 0 && !TextUtils.isEmpty(query)
        binding.tvNoResult.visibility = if(isNoResult){ View.VISIBLE }else{ View.GONE }
        binding.tvNoResult.text =
            Html.fromHtml(String.format(getString(R.string.no_results_for), "\"$query\""))
    }

    override fun onGroupSelected(isMultiMeter:Boolean, isSelected:Boolean, position:Int) {
        // The old selected position is read before unSelectAll so that refreshSelection can redraw
        // both the old and the new row.
        val selected = adapter?.selectedPosition
        // Clearing every group first keeps at most one group selected across the whole list.
        groups.unSelectAll()
        groups[position].isSelected = isSelected
        val meters = groups[position].meters
        // A group with exactly one meter passes its state to that meter, so Done accepts it
        // without a separate meter tap.
        if(meters != null && meters.size == 1){
            meters[0].isSelected = isSelected
        }
        if(!isMultiMeter && selected != null){
            adapter?.refreshSelection(position, selected)
        }
    }

    /**
     * Shows list of utilities available
     * handle user Exits
     */
    private fun showUtilities(){
        val listItems = ArrayList<String>()
        // Entry 0 is the "all utilities" item, so dialog indexes are offset by one; for example,
        // which = 2 maps to utilities[1].
        listItems.add(getString(R.string.all_utilities))
        utilities.forEach {
            listItems.add(it.utilityName)
        }
        val activity = this
        MaterialAlertDialogBuilder(this)
            .setTitle(resources.getString(R.string.select_a_utility_to_view))
            .setCancelable(false)
            .setNegativeButton(resources.getString(R.string.cancel)) { dialog, _ ->
                activity.selectedUtility = 0
                dialog.dismiss()
            }
            .setSingleChoiceItems(listItems.toTypedArray(), selectedUtility) { dialog, which ->
                activity.selectedUtility = which
                activity.setGroupListForUtility(which)
                dialog.dismiss()
            }.show()
    }

    /** Other then "All utility" Load meters list for selected utility*/
    private fun setGroupListForUtility(selectedIndex:Int){
        binding.tvNoResult.text = ""
        groups.clear()
        // The copy is cleared before the search text is reset, because setText can fire
        // onTextChanged, and that search then restores an empty list instead of the old utility's
        // groups.
        groupsClone.clear()
        binding.etSearch.setText("")
        var uuid:String? = null
        binding.btnSelectUtility.text = getString(R.string.all_utilities)
        // For index 0, uuid stays null, and the list is loaded for all utilities.
        if(selectedIndex != 0) {
            uuid = utilities[selectedIndex - 1].utilityUuid
            binding.btnSelectUtility.text = utilities[selectedIndex - 1].utilityName
        }
        groups.addAll(AccountDAO.getSelectMeterGroupList(uuid))
        groupsClone.addAll(groups)
        binding.clSearch.visibility = if(groups.size > 3){ View.VISIBLE }else{ View.GONE }
        setGroupRecyclerView()
    }

    override fun update(observable: Observable?, data: Any?) {
        //do nothing
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.tvCancel-> finish()
            R.id.tvDone-> setAccountSelection()
            R.id.btnSelectUtility-> showUtilities()
        }
    }

    /** User can select one meter only across all utility
     * User is expected to select or else he prompted to
     * */
    private fun setAccountSelection(){
        // With no groups, Done does nothing and the screen stays open.
        if(groups.isEmpty()){
            return
        }
        val position = groups.getSelectedItemPosition()
        val group = groups[position]
        if(group.isMeterSelected()){
            // The account is saved before setUtilitySelection runs, because that method reads the
            // token for the selected account's utility.
            AccountDAO.setAccountSelection(group)
            setUtilitySelection()
            finish()
        }else{
            meterSelectionAlert()
        }
    }

    private fun meterSelectionAlert(){
        MaterialAlertDialogBuilder(this, R.style.DialogAlert)
            .setTitle(getString(R.string.error))
            .setMessage(getString(R.string.error_message_when_no_meter_selected))
            .setCancelable(false)
            .setPositiveButton(resources.getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun setUtilitySelection(){
        // The access token, generation time, name and UUID all come from one response, so the
        // stored preferences describe the same utility.
        val tokenResponse = DbManagerTM.getTokenForSelectedAccountsUtility()
        WaterPreferences.get().bwtToken = tokenResponse.accessToken
        WaterPreferences.get().tokenGenerateTime = tokenResponse.tokenGenerateTime
        WaterPreferences.get().utilityName = tokenResponse.utilityName
        WaterPreferences.get().setUtilityUUID(tokenResponse.utilityUuid)
        //disable notice
        WaterPreferences.get().isNoticeEnabled = false
    }

    override fun beforeTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
        // Every edit reruns the full search over groupsClone.
        doSearch(sequence.toString())
    }

    /**
     * Search the search result from the list of meters
     * @param query text entered for searching meters
     */
    private fun doSearch(query:String){
        groups.clear()
        // Clears views cached for the previous adapter, since setGroupRecyclerView installs a new
        // one.
        binding.rvMeterList.recycledViewPool.clear()
        if (TextUtils.isEmpty(query)) {
            // An empty query restores the whole list for the current utility.
            groups.addAll(groupsClone)
        } else {
            groups.addAll(groupsClone.searchResult(query))
        }
        setGroupRecyclerView(query)
    }

    override fun afterTextChanged(p0: Editable?) {}

    override fun getModel(): BasicModel? {
        return null
    }

}
