package com.drarazo.Views;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 水平滚轮: items side by side left to right, dragged left and right.
 */
public class WheelHorizontalView extends AbstractWheel {

    public WheelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getAxisSize() {
        return getWidth();
    }

    @Override
    protected float getAxisPosition(MotionEvent event) {
        return event.getX();
    }

    @Override
    protected RectF getSlot(float start, int itemSize) {
        return new RectF(start, 0, start + itemSize, getHeight());
    }

    /** Unless the layout fixes them: visibleItems items wide, as high as an item. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The item is measured with unlimited width to get its natural width. The height spec is
        // passed through as given.
        View item = measureSampleItem(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
        // Example: a 60px item with 5 visible asks for 300px.
        int width = item == null ? 0 : item.getMeasuredWidth() * visibleItems;
        int height = item == null ? 0 : item.getMeasuredHeight();
        // resolveSize lets an exact spec win and caps the size at an at-most spec.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
