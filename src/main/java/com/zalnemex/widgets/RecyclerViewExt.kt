package com.zalnemex.widgets

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

fun RecyclerView.attachSnapHelperWithListener(
  snapHelper: SnapHelper,
  behavior: SnapOnScrollListener.Behavior = SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL, onSnapPageChangeListener: OnSnapPageChangeListener) {

  snapHelper.attachToRecyclerView(this)

  addOnScrollListener(SnapOnScrollListener(snapHelper, onSnapPageChangeListener, behavior))
}
