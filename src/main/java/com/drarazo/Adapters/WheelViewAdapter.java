package com.drarazo.Adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.
 */
public interface WheelViewAdapter {
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	public int getItemsCount();
	
	/**
	 * Gets a view for item
	 * @param index the item index
	 * @param cachedView a cached view
	 * @param parent a parent view
	 * @return a view for item
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * Gets a view for an empty item
	 * @param cachedView a cached view
	 * @param parent a parent view
	 * @return a view for empty item
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * Register view observer
	 * @param observer the view observer
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister view observer
	 * @param observer the view observer
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
