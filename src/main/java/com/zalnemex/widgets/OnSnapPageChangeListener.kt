package com.zalnemex.widgets

/**
 * Passed to attachSnapHelperWithListener together with the SnapHelper.
 */
interface OnSnapPageChangeListener {

  /**
   * This method is invoked when a snap happens.
   *
   * @param position the current snap position of the RecyclerView.
   */
   fun onSnapPageChange(position: Int)
}
