/*
 * Tells onSnapPageChangeListener when the snap position reported for the RecyclerView through
 * snapHelper changes. behavior chooses when the check runs: on every scroll callback, or only once
 * scrolling reaches the idle state. Repeated checks that find the same position are suppressed by
 * remembering the last one reported.
 */
package com.zalnemex.widgets

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

class SnapOnScrollListener(
    private val snapHelper: SnapHelper,
    var onSnapPageChangeListener: OnSnapPageChangeListener? = null,
    var behavior: Behavior = Behavior.NOTIFY_ON_SCROLL
) : RecyclerView.OnScrollListener() {

    /**
     * Last position handed to the listener. It starts at NO_POSITION, so the first position that
     * differs from it is reported.
     */
    private var snapPosition = RecyclerView.NO_POSITION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (behavior == Behavior.NOTIFY_ON_SCROLL) {
            maybeNotifySnapPositionChange(recyclerView)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (behavior == Behavior.NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
            maybeNotifySnapPositionChange(recyclerView)
        }
    }

    private fun maybeNotifySnapPositionChange(recyclerView: RecyclerView) {
        val snapPosition = snapHelper.getSnapPosition(recyclerView)
        // The stored position is updated even when no listener is set, so a listener attached
        // later hears only about the next change.
        val snapPositionChanged = this.snapPosition != snapPosition
        if (snapPositionChanged) {
            onSnapPageChangeListener?.onSnapPageChange(snapPosition)
            this.snapPosition = snapPosition
        }
    }

    enum class Behavior {
        NOTIFY_ON_SCROLL, NOTIFY_ON_SCROLL_STATE_IDLE
    }
}
