package com.drarazo.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView of {@link SwipeItemView} rows: a drag that goes more sideways than up or down slides
 * the row under the finger instead of scrolling the list; other touches work as in a ListView.
 */
public class CustomSwipeListView extends ListView {
	private final int touchSlop;
	private SwipeItemView focusedItemView;
	private float downX, downY;
	private boolean swiping;

	public CustomSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			focusedItemView = null;
			int position = pointToPosition((int) downX, (int) downY);
			if (position != INVALID_POSITION) {
				View child = getChildAt(position - getFirstVisiblePosition());
				if (child instanceof SwipeItemView) {
					focusedItemView = (SwipeItemView) child;
					// The row gets the down event so it records where the drag starts and stops
					// any slide in progress.
					focusedItemView.onRequireTouchEvent(ev);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// a sideways drag is taken from the row's buttons and handed to the row itself
			if (isSideways(ev)) {
				swiping = true;
				// Intercepting sends the rest of the gesture to onTouchEvent here, and the touched
				// child gets a cancel.
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When no child took the down event, the list handles the moves itself and the sideways
		// test happens here.
		if (!swiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSideways(ev)) {
			swiping = true;
			// the list lets go of the gesture it started on the down event
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (swiping) {
			// Not null here: swiping is set only when isSideways found a row.
			focusedItemView.onRequireTouchEvent(ev);
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				swiping = false;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean isSideways(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		// Sideways means past the touch slop horizontally and more across than down, over a
		// SwipeItemView row.
		return focusedItemView != null && dx > touchSlop && dx > dy;
	}
}
