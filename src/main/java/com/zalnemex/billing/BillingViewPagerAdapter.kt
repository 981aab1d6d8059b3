/*
 * Pages billing graphs by year, one page per element of years; position selects the element at
 * that index in unsorted HashSet iteration order, and every page shares the data map and chart
 * unit.
 */
package com.zalnemex.billing

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class BillingViewPagerAdapter(
    fm: FragmentManager,
    val years: HashSet<Int>,
    private val graphDataMap: Map<Int, ArrayList<*>>,
    private val chartUnit: BillingChartUnit
) :
    FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment =
        BillingGraphFragment(years.elementAt(position), graphDataMap, chartUnit)

    override fun getCount() = years.size
}
