/*
 * Shows a list of arbitrary values through an ArrayAdapter, using one layout for both the selected
 * view and the drop-down rows. Each row shows the item's toString() and a divider line, which is
 * hidden only on the last item. A view passed back by Android is reused rather than inflated
 * again, so bindData must reset every view state it changes.
 */
package com.zalnemex.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.zalnemex.R

class DropDownAdapter(
    context: Context,
    private val layoutResource: Int,
    private val values: List<Any>
) : ArrayAdapter<Any>(context, layoutResource, values) {
    override fun getItem(position: Int): Any {
        return values[position]
    }

    private fun bindData(view: View, position: Int) {
        view.findViewById<TextView>(R.id.tvValue).text = getItem(position).toString()
        // Resets the divider first, because a reused view may have been the last row, where it was
        // hidden.
        view.findViewById<View>(R.id.vHLine).visibility = View.VISIBLE
        if (position == values.size - 1) {
            view.findViewById<View>(R.id.vHLine).visibility = View.GONE
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(convertView, parent, layoutResource).also {
            bindData(it, position)
        }
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(convertView, parent, layoutResource).also {
            bindData(it, position)
        }
    }

    private fun createViewFromResource(convertView: View?, parent: ViewGroup, layoutResource: Int): View {
        val context = parent.context
        val view = convertView ?: LayoutInflater.from(context).inflate(layoutResource, parent, false)
        return view
    }
}
