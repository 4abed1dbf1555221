/*
 * Maps wheel indexes onto the inclusive range minValue..maxValue, and the base class asks
 * getItemText for each visible index.
 */
package com.drarazo.Adapters;

import android.content.Context;

/**
 * Wheel adapter over the numbers minValue..maxValue: item i shows String.format(format, minValue + i).
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, so 1..12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // With format "%02d" and minValue 5, index 3 shows "08".
        return String.format(format, minValue + index);
    }
}
