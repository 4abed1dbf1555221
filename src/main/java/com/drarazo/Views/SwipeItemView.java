package com.drarazo.Views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.drarazo.Main.R;

/**
 * A list row that slides open sideways. The content ends in its action area, the view with id
 * {@code R.id.holder} (the delete area of {@code freetrain_item}); the row makes the content
 * wider than itself by that area, so the area waits beyond the right edge. A horizontal drag,
 * handed over by {@link CustomSwipeListView}, moves the content; on release the row opens fully
 * when more than half the area shows, else it closes.
 */
public class SwipeItemView extends LinearLayout {
	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	private final Scroller scroller;
	private View content;
	private View holder;
	private OnSlideListener onSlideListener;
	private float lastX;
	private boolean sliding;
	/** Moves the content one frame along the running scroll. */
	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), scroller.getCurrY());
				// The step posts itself again each frame until the scroller reports it has
				// finished.
				postOnAnimation(this);
			}
		}
	};

	/** Told when the row starts sliding (1), and where it settles: closed (0) or open (2). */
	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	public SwipeItemView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		scroller = new Scroller(context);
	}

	/** The row's content; its {@code R.id.holder} view is the area the row slides open. */
	public void setContentView(View view) {
		content = view;
		holder = view.findViewById(R.id.holder);
		addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// the content gets the row's width plus its action area, which so ends beyond the edge
		if (content != null && holder != null) {
			// super.onMeasure has already measured holder, so its width is known here. The content
			// keeps the height it was given.
			content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() + holder.getMeasuredWidth(),
					MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(),
					MeasureSpec.EXACTLY));
		}
	}

	/** How far the row slides: the width of the action area. */
	private int holderWidth() {
		// The laid-out width, so before layout the row cannot open.
		return holder == null ? 0 : holder.getWidth();
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		this.onSlideListener = onSlideListener;
	}

	/** Closes the row if it is open or opening. */
	public void shrink() {
		// This also catches a row still animating open while getScrollX is 0.
		if (getScrollX() != 0 || !scroller.isFinished()) {
			smoothScrollTo(0);
		}
	}

	/** A touch event of a horizontal drag on this row, handed over by the list. */
	void onRequireTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			sliding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!sliding) {
				sliding = true;
				if (onSlideListener != null) {
					onSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
				}
			}
			// A finger moving left raises scrollX and reveals the action area. The scroll is held
			// to 0..holderWidth.
			int scrollX = (int) (getScrollX() + lastX - x);
			scrollTo(Math.max(0, Math.min(scrollX, holderWidth())), 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			sliding = false;
			// With a 120px area, scrollX 61 opens the row and 60 closes it.
			int target = getScrollX() > holderWidth() / 2 ? holderWidth() : 0;
			smoothScrollTo(target);
			if (onSlideListener != null) {
				// The status is reported on release, before the settling animation runs.
				onSlideListener.onSlide(this, target == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
			}
			break;
		}
	}

	private void smoothScrollTo(int destX) {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		int scrollX = getScrollX();
		// 3ms per pixel: 120px takes 360ms. A zero distance gives a zero duration.
		scroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
		// Removing first keeps a single step loop running per row.
		removeCallbacks(scrollStep);
		postOnAnimation(scrollStep);
	}
}
