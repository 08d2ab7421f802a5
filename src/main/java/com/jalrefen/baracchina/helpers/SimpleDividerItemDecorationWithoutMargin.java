/*
 * Colours one Paint with the divider colour and, after the rows are drawn, paints a line over the
 * bottom pixel of each visible child, inset only by the list's own padding.
 */
package com.jalrefen.baracchina.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrefen.baracchina.R;

/**
 * Draws a one-pixel divider under each row, across the whole width of the list.
 */
public class SimpleDividerItemDecorationWithoutMargin extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();

    public SimpleDividerItemDecorationWithoutMargin(Context context) {
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorDivider));
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The rectangle spans child.getBottom() - 1 to getBottom(), so it covers the row's
            // last pixel instead of adding space; getItemOffsets is not overridden, so row layout
            // is unchanged.
            canvas.drawRect(parent.getPaddingLeft(), child.getBottom() - 1, parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom(), mPaint);
        }
    }
}
