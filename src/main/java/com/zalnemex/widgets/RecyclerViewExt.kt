/*
 * Attaches a SnapHelper to a RecyclerView and adds a SnapOnScrollListener that reports snap
 * changes. getSnapPosition finds the adapter position of the current snap view.
 */
package com.zalnemex.widgets

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

fun RecyclerView.attachSnapHelperWithListener(
  snapHelper: SnapHelper,
  behavior: SnapOnScrollListener.Behavior = SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL, onSnapPageChangeListener: OnSnapPageChangeListener) {

  snapHelper.attachToRecyclerView(this)

  addOnScrollListener(SnapOnScrollListener(snapHelper, onSnapPageChangeListener, behavior))
}

fun SnapHelper.getSnapPosition(recyclerView: RecyclerView): Int {
  // Returns NO_POSITION when no layout manager is set or no view is snapped.
  val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
  val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
  return layoutManager.getPosition(snapView)
}
