package com.drarazo.Adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are texts: each item is the item layout (setItemResource) with its
 * text put in the TextView of setItemTextResource. Without an item layout an item is a centred
 * TextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    private final Context context;
    private int itemResource;
    private int itemTextResource;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** The text of the item at index. */
    protected abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return fill(cachedView, parent, getItemText(index));
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        // An empty item is the same kind of view as a real one, with empty text.
        return fill(cachedView, parent, "");
    }

    /**
     * Creates the item view when none is cached, then sets its text. With itemTextResource 0 the
     * item view itself must be a TextView, or the cast fails; an item layout without a text id
     * therefore needs a TextView root.
     */
    private View fill(View view, ViewGroup parent, CharSequence text) {
        // A cachedView is reused as it is, so it must come from this same setup.
        if (view == null && itemResource != 0) {
            view = LayoutInflater.from(context).inflate(itemResource, parent, false);
        } else if (view == null) {
            // Fallback item: a centred 20sp TextView as wide as the parent.
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view = textView;
        }
        ((TextView) (itemTextResource != 0 ? view.findViewById(itemTextResource) : view)).setText(text);
        return view;
    }

    /** The items never change, so there is nothing to tell observers. */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
