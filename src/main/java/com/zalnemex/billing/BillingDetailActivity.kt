/*
 * Shows a pager of yearly billing charts built from data passed in the intent, and lets the user
 * switch between consumption volume and bill amount. initialize collects every year found in both
 * lists into an ascending ordered set. It then builds two per-year maps: BILL transactions for the
 * currency chart and all consumptions for the volume chart. A BillingViewPagerAdapter gets the
 * years and the map for the unit saved in the view model, and the pager opens on the latest year.
 * Page changes and the unit dialog keep selectedGraphIndex and the title in step, and picking a
 * unit rebuilds the adapter and saves that unit.
 */
package com.zalnemex.billing

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.billing.models.BillingConsumption
import com.zalnemex.billing.models.BillingTransaction
import com.zalnemex.databinding.BillingGraphActivityBinding
import com.zalnemex.preferences.WaterPreferences
import com.zalnemex.widgets.AbstractAppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.water.lib.model.BasicModel
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Observable

class BillingDetailActivity : AbstractAppCompatActivity(), View.OnClickListener, BillingGraphFragment.OnGraphBarSelectedListener {

    private val transactionList = ArrayList<BillingTransaction>()
    private val consumptionList = ArrayList<BillingConsumption>()
    /**
     * Year to that year's consumptions; every year gets an entry, so a year that has only
     * transactions maps to an empty list.
     */
    private val consumptionsMap =  LinkedHashMap<Int, ArrayList<*>>()
    /**
     * Year to that year's BILL transactions only; a year with no bills maps to an empty list.
     */
    private val transactionsMap = LinkedHashMap<Int, ArrayList<*>>()
    /**
     * Pager position of the shown year, used as an index into years.
     */
    private var selectedGraphIndex = 0
    /**
     * Declared as HashSet, but the LinkedHashSet keeps insertion order, so after the re-sort its
     * element positions match the pager pages.
     */
    private val years: HashSet<Int> = LinkedHashSet<Int>()
    private lateinit var binding: BillingGraphActivityBinding
    private lateinit var viewModel: BillingViewModel
    private lateinit var adapter: BillingViewPagerAdapter

    override fun getModel(): BasicModel? {
        return null
    }

    override fun update(o: Observable?, arg: Any?) {

    }

    override fun onCreatePost(savedInstanceState: Bundle?) {
        initialize()
    }

    fun initialize(){
        // Must run first, since everything below reads binding.
        binding = DataBindingUtil.setContentView(this, R.layout.billing_graph_activity)
        viewModel = ViewModelProvider(this, BillingViewModelFactory()).get(
            BillingViewModel::class.java
        )
        setSupportActionBar(binding.toolbar)
        // Both extras must be present, because the casts do not allow null.
        transactionList.addAll(intent.getSerializableExtra("transactions") as ArrayList<BillingTransaction>)
        consumptionList.addAll(intent.getSerializableExtra("consumptions") as ArrayList<BillingConsumption>)
        // Gathers every year that has a consumption or a transaction; for example, consumptions in
        // 2022 and transactions in 2022 and 2023 give {2022, 2023}.
        consumptionList.forEach { consumption ->
            if(!years.contains(consumption.year)){
                years.add(consumption.year)
            }
        }
        transactionList.forEach { transaction ->
            if(!years.contains(transaction.year)){
                years.add(transaction.year)
            }
        }
        // sorted() returns an ascending list, and re-adding it reorders the set; for example,
        // insertion order 2023, 2021, 2022 becomes 2021, 2022, 2023.
        val sortedYears = years.sorted()
        years.clear()
        years.addAll(sortedYears)
        consumptionList.forEach { consumption ->
            if(!years.contains(consumption.year)){
                years.add(consumption.year)
                val consumptions =ArrayList<BillingConsumption>()
                consumptionList.filter { it.year==consumption.year }.forEach {
                    consumptions.add(it)
                }
                consumptionsMap.put(consumption.year, consumptions)
            }
        }
        // Currency chart data keeps only transactions of type BILL.
        years.forEach { year ->
            val transactions =ArrayList<BillingTransaction>()
            transactionList.filter { it.year==year && it.type == TransactionType.BILL }.forEach {
                transactions.add(it)
            }
            transactionsMap.put(year, transactions)
        }
        // Volume chart data: one list per year, replacing any earlier entry for that year.
        years.forEach { year ->
            val consumptions =ArrayList<BillingConsumption>()
            consumptionList.filter { it.year==year }.forEach {
                consumptions.add(it)
            }
            consumptionsMap.put(year, consumptions)
        }
        // With no viewPager in the layout, no adapter, listeners or title are set.
        if(binding.viewPager == null) return
        // Starts on the last and latest year; with no years this is -1, which setTitleYear checks.
        selectedGraphIndex = years.size - 1
        // The saved unit picks both the map handed to the adapter and the filter label.
        if(viewModel.getBillingChartUnit() == BillingChartUnit.VOLUME){
            adapter = BillingViewPagerAdapter(
                supportFragmentManager,
                years, consumptionsMap, BillingChartUnit.VOLUME)
            binding.tvChartFilter.text = Util.checkUnit(
                WaterPreferences.get().checkRbVolume
            )
        }else{
            adapter = BillingViewPagerAdapter(
                supportFragmentManager,
                years, transactionsMap, BillingChartUnit.CURRENCY)
            binding.tvChartFilter.text = getString(R.string.Bill_Amount)
        }
        binding.viewPager.adapter = adapter
        binding.viewPager.currentItem = selectedGraphIndex
        binding.tvBack.setOnClickListener(this)
        setPageChangeListener()
        binding.tvChartFilter.setOnClickListener(this)
        setTitleYear()
        setWindowInsets(binding.rootLayout)
    }

    private fun setPageChangeListener() {
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                selectedGraphIndex = position
                setTitleYear()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    fun setTitleYear() {
        // Stays -1 only when years is empty; elementAt walks the ordered set, so the index matches
        // the page.
        if (selectedGraphIndex != -1) {
            binding.tvTitle.text = years.elementAt(selectedGraphIndex).toString();
            binding.tvTitle.setTextColor(ContextCompat.getColor(this, R.color.color_text_black))
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvBack -> finish()
            R.id.tvChartFilter -> showGraphDialog(v)
        }
    }

    /**
     * Shows a chart bar's data in the title, in the primary color while that bar is selected; the
     * next page change puts the year back through setTitleYear.
     */
    override fun onGraphBarSelected(data: String, isSelected: Boolean) {
        binding.tvTitle.text = data
        binding.tvTitle.setTextColor(ContextCompat.getColor(this, if(isSelected)R.color.colorPrimary else R.color.color_text_black))
    }

    /**
     * Reuses the transaction filter sheet: it hides the remove-filter row and relabels its two
     * options as bill amount and volume unit.
     */
    private fun showGraphDialog(view: View) {
        val dialog = view.context?.let { BottomSheetDialog(it) }
        dialog?.setContentView(R.layout.dialog_filter_transaction)
        dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)
            ?.setBackgroundColor(resources.getColor(android.R.color.transparent))
        // Back and outside taps don't close the sheet, so it closes only through one of its three
        // rows.
        dialog?.setCancelable(false)
        dialog?.findViewById<View>(R.id.tvRemoveFilter)?.visibility = View.GONE
        (dialog?.findViewById<View>(R.id.tvTitle) as TextView).text = getString(R.string.Select_Unit)
        dialog?.findViewById<TextView>(R.id.tvBillIssued)?.text = getString(R.string.Bill_Amount)
        // Replaces the adapter with a CURRENCY one over the same years, keeps the current page,
        // and saves the unit so initialize opens on it next time.
        dialog?.findViewById<View>(R.id.tvBillIssued)?.setOnClickListener {
            dialog.dismiss()
            binding.tvChartFilter.text = getString(R.string.Bill_Amount)
            adapter = BillingViewPagerAdapter(
                supportFragmentManager,
                years, transactionsMap, BillingChartUnit.CURRENCY)
            binding.viewPager.adapter = adapter
            binding.viewPager.currentItem = selectedGraphIndex
            viewModel.setBillingChartUnit(BillingChartUnit.CURRENCY)
            setTitleYear()
        }
        dialog?.findViewById<TextView>(R.id.tvPayment)?.text = Util.checkUnit(
            WaterPreferences.get().checkRbVolume
        )
        // Same as the bill option, but with the consumption map and the VOLUME unit.
        dialog?.findViewById<View>(R.id.tvPayment)?.setOnClickListener {
            dialog.dismiss()
            binding.tvChartFilter.text = Util.checkUnit(
                WaterPreferences.get().checkRbVolume
            )
            adapter = BillingViewPagerAdapter(
                supportFragmentManager,
                years, consumptionsMap, BillingChartUnit.VOLUME)
            binding.viewPager.adapter = adapter
            binding.viewPager.currentItem = selectedGraphIndex
            viewModel.setBillingChartUnit(BillingChartUnit.VOLUME)
            setTitleYear()
        }
        dialog?.findViewById<View>(R.id.tvCancel)?.setOnClickListener { dialog.dismiss() }
        dialog?.show()
    }
}
