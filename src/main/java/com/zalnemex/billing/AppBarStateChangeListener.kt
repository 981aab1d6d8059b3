/*
 * Turns each AppBarLayout scroll offset into an EXPANDED or COLLAPSED state and passes it to the
 * subclass's onStateChanged. The scroll range is cached on the first callback where it is
 * non-zero.
 */
package com.zalnemex.billing

import com.google.android.material.appbar.AppBarLayout

abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {
    private var mCurrentState = State.IDLE
    private var offset: Int = 0
    enum class State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // A zero range is read again on the next callback, because zero is also the "not cached
        // yet" marker.
        if (offset == 0) {
            offset = appBarLayout.totalScrollRange
        }
        // Offset 0 counts as expanded. Matching the cached range also counts as expanded, so with
        // a range of 150, an offset of 150 reports EXPANDED and 75 reports COLLAPSED. The callback
        // fires on every offset change, even when the state stays the same, and IDLE is only the
        // initial value.
        mCurrentState = if (verticalOffset == offset || verticalOffset == 0) {
            onStateChanged(appBarLayout, State.EXPANDED)
            State.EXPANDED
        } else {
            onStateChanged(appBarLayout, State.COLLAPSED)
            State.COLLAPSED
        }
    }

    /**
     * Notifies when current state changed
     * @param appBarLayout The [AppBarLayout] which offset changes
     * @param state The current state
     */
    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)
}
