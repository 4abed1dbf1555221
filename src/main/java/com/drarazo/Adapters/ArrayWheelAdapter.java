package com.drarazo.Adapters;

import android.content.Context;

/**
 * Wheel adapter over an array: each item shows its element's toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // index must lie in 0..items.length-1, and each element must be non-null, since its
        // toString() is called.
        return items[index].toString();
    }
}
