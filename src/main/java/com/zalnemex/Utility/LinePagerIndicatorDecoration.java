/*
 * Draws a row of grey lines, one per adapter item, centred in a strip under a horizontal
 * RecyclerView, plus a darker line that slides over them as the list scrolls. getItemOffsets
 * reserves the strip below every item, and onDrawOver paints into it after the items are drawn, so
 * the lines sit on top of them.
 */
package com.zalnemex.Utility;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws one short line per item under a horizontal RecyclerView, the visible page's line highlighted.
 */
public class LinePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * The system display density, read once at construction; every size below is a pixel value
     * derived from a dp value.
     */
    private final float dp = Resources.getSystem().getDisplayMetrics().density;
    private final int indicatorHeight = (int) (16 * dp);
    private final float strokeWidth = 2 * dp;
    private final float itemLength = 16 * dp;
    private final float itemPadding = 4 * dp;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinePagerIndicatorDecoration() {
        // Round caps extend each line half a stroke width past its ends.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) return;
        int itemCount = adapter.getItemCount();

        // At density 2 with 3 items the lines are 32 px long with 8 px gaps, so totalLength = 96 +
        // 16 = 112, and a 1080 px wide list starts them at x = 484.
        float totalLength = itemLength * itemCount + itemPadding * Math.max(0, itemCount - 1);
        float startX = (parent.getWidth() - totalLength) / 2f;
        // Centre of the strip reserved by getItemOffsets.
        float y = parent.getHeight() - indicatorHeight / 2f;

        paint.setColor(Color.LTGRAY);
        float x = startX;
        for (int i = 0; i < itemCount; i++) {
            c.drawLine(x, y, x + itemLength, y, paint);
            x += itemLength + itemPadding;
        }

        // With any other layout manager, only the grey lines are drawn.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int active = layoutManager.findFirstVisibleItemPosition();
        if (active == RecyclerView.NO_POSITION) return;
        View activeChild = layoutManager.findViewByPosition(active);
        float progress = 0f;
        if (activeChild != null && activeChild.getWidth() > 0) {
            // Fraction of the first visible item scrolled off the left edge, capped at 1. At left
            // = -540 on a 1080 px item the fraction is 0.5, so with active 0 the highlight in the
            // example above starts at 484 + 0.5 × 40 = 504.
            progress = Math.min(1f, Math.abs(activeChild.getLeft()) / (float) activeChild.getWidth());
        }
        paint.setColor(Color.DKGRAY);
        float activeX = startX + active * (itemLength + itemPadding) + progress * (itemLength + itemPadding);
        c.drawLine(activeX, y, activeX + itemLength, y, paint);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = indicatorHeight;
    }
}
