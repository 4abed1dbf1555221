package com.drarazo.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import com.drarazo.Adapters.AbstractWheelTextAdapter;

/**
 * 文字滚轮 of the older screens: a vertical wheel showing the strings of a WheelAdapter.
 */
public class WheelView extends WheelVerticalView {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(final WheelAdapter adapter) {
        // The adapter is captured, not copied. Count and texts are read from it on every call, so
        // later changes to it show through.
        setViewAdapter(new AbstractWheelTextAdapter(getContext()) {
            @Override
            public int getItemsCount() {
                // This wraps the given adapter's count unchanged.
                return adapter.getItemsCount();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return adapter.getItem(index);
            }
        });
    }

    /** Eases the settling on an item after a drag. */
    public void setInterpolator(Interpolator interpolator) {
        settleInterpolator = interpolator;
    }
}
