package com.zalnemex.Adapter;

/**
 * OnLoadMoreListener
 * Callback for loading more items inside a RecyclerView.
 */
public interface OnLoadMoreListener {
    /**
     * Takes no arguments, so the implementer tracks what to load next.
     */
    void onLoadMore();
}
