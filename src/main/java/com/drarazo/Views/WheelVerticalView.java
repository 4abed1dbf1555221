/*
 * Maps the base wheel's axis-free scrolling onto the vertical. The axis length is the view height,
 * a touch's axis position is its Y, and each item slot is a full-width band from start to start
 * plus itemSize. The view's size comes from one measured sample item.
 */
package com.drarazo.Views;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直滚轮: items stacked top to bottom, dragged up and down.
 */
public class WheelVerticalView extends AbstractWheel {

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getAxisSize() {
        return getHeight();
    }

    @Override
    protected float getAxisPosition(MotionEvent event) {
        return event.getY();
    }

    @Override
    protected RectF getSlot(float start, int itemSize) {
        return new RectF(0, start, getWidth(), start + itemSize);
    }

    /** Unless the layout fixes them: as wide as an item, visibleItems items high. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is left unspecified so the sample reports its natural height. With no sample item
        // both wished sizes are 0. resolveSize lets an exact or at-most layout spec win over the
        // wish.
        View item = measureSampleItem(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = item == null ? 0 : item.getMeasuredWidth();
        int height = item == null ? 0 : item.getMeasuredHeight() * visibleItems;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
