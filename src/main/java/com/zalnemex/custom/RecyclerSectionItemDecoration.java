/*
 * Reserves header space above each item that starts a section, then paints one shared TextView
 * over the list as that header. getItemOffsets pushes section-start items down by the header
 * height. onDrawOver walks the visible children, asks the callback for each child's header value
 * and draws each distinct value once, re-measuring the view after every text change. The callback
 * is queried on every layout and draw pass, so its answers must follow the adapter's current
 * positions.
 */
package com.zalnemex.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a year header above the first item of each section; with sticky headers the current
 * section's header stays pinned at the top of the list.
 */
public class RecyclerSectionItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * isSection marks the first position of a section; getSectionHeader may return null, which
     * leaves that position without a header.
     */
    public interface SectionCallback {
        boolean isSection(int position);

        Integer getSectionHeader(int position);
    }

    private final int headerOffset;
    private final boolean sticky;
    private final SectionCallback sectionCallback;
    /**
     * Created lazily on the first draw and reused for every header drawn afterwards.
     */
    private TextView headerView;

    public RecyclerSectionItemDecoration(int headerHeight, boolean sticky, @NonNull SectionCallback sectionCallback) {
        this.headerOffset = headerHeight;
        this.sticky = sticky;
        this.sectionCallback = sectionCallback;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && sectionCallback.isSection(position)) {
            outRect.top = headerOffset;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (headerView == null) {
            headerView = new TextView(parent.getContext());
            headerView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            headerView.setBackgroundColor(0xFFFFFFFF);
            headerView.setTextSize(18);
            // The horizontal padding is a third of the header height; for example, a 90 px header
            // gets 30 px on each side.
            headerView.setPadding(headerOffset / 3, 0, headerOffset / 3, 0);
            fixLayoutSize(headerView, parent);
        }

        Integer previousHeader = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            Integer header = sectionCallback.getSectionHeader(position);
            // Neighbouring children with the same header value draw it only once. In sticky mode,
            // the first visible child of a section draws the header even when that child is
            // mid-section.
            if (header == null || header.equals(previousHeader)) continue;
            if (!sticky && !sectionCallback.isSection(position)) continue;
            headerView.setText(String.valueOf(header));
            fixLayoutSize(headerView, parent);
            drawHeader(c, child, headerView);
            previousHeader = header;
        }
    }

    private void drawHeader(Canvas c, View child, View header) {
        c.save();
        if (sticky) {
            // Sticky headers stop at the top edge. A child at top 20 with a 60 px header gives
            // max(0, -40) = 0, which pins the header. A child at top 200 draws its header at 140.
            c.translate(0, Math.max(0, child.getTop() - header.getHeight()));
        } else {
            c.translate(0, child.getTop() - header.getHeight());
        }
        header.draw(c);
        c.restore();
    }

    private void fixLayoutSize(View view, ViewGroup parent) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // The header is always laid out exactly headerOffset tall, matching the gap that
        // getItemOffsets reserves.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(headerOffset, View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
