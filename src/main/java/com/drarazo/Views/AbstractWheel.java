package com.drarazo.Views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.drarazo.Adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: shows visibleItems items of its adapter with the current one in the middle. A drag moves
 * the items with the finger, one item per item size dragged; on release the wheel settles on the
 * item nearest the middle. Subclasses give the scrolling axis.
 */
public abstract class AbstractWheel extends View {

    protected int visibleItems = 5;
    protected WheelViewAdapter viewAdapter;
    protected int currentItem;
    protected boolean cyclic;
    /** Eases the settling after a drag; without one the wheel settles at once. */
    Interpolator settleInterpolator;

    /** How far the items are drawn off their slots while dragging, in pixels. */
    private float offset;
    private float downPosition;
    private int downItem;
    private boolean scrolling;
    private ValueAnimator settler;
    /** One cached item view per drawn slot. */
    private View[] itemViews = new View[visibleItems + 3];
    /** Parent handed to the adapter so that inflated items get layout params. */
    private final LinearLayout itemsParent;
    private final Paint highlightPaint = new Paint();

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsParent = new LinearLayout(context);
        highlightPaint.setColor(0x22000000);
    }

    /** Size of the wheel along its scrolling axis. */
    protected abstract int getAxisSize();

    /** Position of the event along the scrolling axis. */
    protected abstract float getAxisPosition(MotionEvent event);

    /** The item slot that starts at start along the scrolling axis and fills the wheel across. */
    protected abstract RectF getSlot(float start, int itemSize);

    public void setVisibleItems(int count) {
        visibleItems = count;
        itemViews = new View[visibleItems + 3];
        requestLayout();
        invalidate();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        itemViews = new View[visibleItems + 3];
        // With an empty adapter this gives max(0, -1) = 0.
        currentItem = Math.max(0, Math.min(currentItem, viewAdapter.getItemsCount() - 1));
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes index the current item. The wheel always moves there at once: no caller asks for an
     * animated move. Outside the items a cyclic wheel wraps and any other ignores the call.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0 || (!cyclic && (index < 0 || index >= count))) {
            return;
        }
        // floorMod wraps a cyclic index: -1 with 10 items becomes 9. An in-range index is
        // unchanged.
        changeCurrentItem(Math.floorMod(index, count));
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        // Listeners hear only real changes, not repeats of the same item.
        if (old != index) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private int getItemSize() {
        // Integer division: a 250px wheel with 5 items gives 50px items. It is 0 before layout,
        // which disables drawing and touch.
        return visibleItems > 0 ? getAxisSize() / visibleItems : 0;
    }

    /** The adapter's view for index (wrapped on a cyclic wheel) in the given cache slot. */
    private View obtainItem(int index, int slot) {
        int count = viewAdapter.getItemsCount();
        // A non-cyclic wheel gets empty items past its ends, so the first and last items can sit
        // in the middle with blanks around them.
        if (cyclic && count > 0) {
            index = Math.floorMod(index, count);
        }
        itemViews[slot] = index >= 0 && index < count
                ? viewAdapter.getItem(index, itemViews[slot], itemsParent)
                : viewAdapter.getEmptyItem(itemViews[slot], itemsParent);
        return itemViews[slot];
    }

    /** The current item's view, measured with the given specs, for onMeasure; null without items. */
    View measureSampleItem(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return null;
        }
        // This is the cache slot onDraw uses for k = 0 (k + half + 1), so the measured view is the
        // one drawn in the middle.
        View item = obtainItem(currentItem, visibleItems / 2 + 1);
        item.measure(widthMeasureSpec, heightMeasureSpec);
        return item;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemSize = getItemSize();
        if (viewAdapter == null || itemSize == 0) {
            return;
        }
        // Start of the middle slot: (250 - 50) / 2 = 100.
        float centre = (getAxisSize() - itemSize) / 2f;
        canvas.drawRect(getSlot(centre, itemSize), highlightPaint);
        int half = visibleItems / 2;
        // One extra item on each side fills the slot that slides in while offset is non-zero.
        for (int k = -half - 1; k <= half + 1; k++) {
            View item = obtainItem(currentItem + k, k + half + 1);
            if (item == null) {
                continue;
            }
            RectF slot = getSlot(centre + k * itemSize + offset, itemSize);
            // Items are not children of this view, so they are measured and laid out here before
            // each draw.
            item.measure(MeasureSpec.makeMeasureSpec((int) slot.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) slot.height(), MeasureSpec.EXACTLY));
            item.layout(0, 0, (int) slot.width(), (int) slot.height());
            canvas.save();
            canvas.translate(slot.left, slot.top);
            item.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int itemSize = getItemSize();
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0 || itemSize == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settler != null) {
                    // end() jumps straight to onAnimationEnd, so offset is 0 and scrolling
                    // finished before the new drag starts.
                    settler.end();
                }
                downPosition = getAxisPosition(event);
                downItem = currentItem;
                if (getParent() != null) {
                    // This keeps a scrolling parent from taking the drag away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = getAxisPosition(event) - downPosition;
                if (!scrolling) {
                    // Scrolling starts only once the finger has moved. A plain tap leaves
                    // scrolling false, so the up event does nothing.
                    if (delta == 0) {
                        break;
                    }
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                // Dragging towards larger coordinates moves to earlier items. Example: downItem 3,
                // items 50px, delta 70 gives position 80, item round(1.6) = 2, offset 100 - 80 =
                // 20.
                scrollTo(downItem * itemSize - delta, itemSize);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    settle();
                }
                break;
        }
        return true;
    }

    /** Moves the wheel so that position (pixels from item 0's centre) is in the middle. */
    private void scrollTo(float position, int itemSize) {
        int count = viewAdapter.getItemsCount();
        if (!cyclic) {
            // A non-cyclic wheel stops at its first and last items.
            position = Math.max(0, Math.min(position, (count - 1) * itemSize));
        }
        int item = Math.round(position / itemSize);
        offset = item * itemSize - position;
        // On a cyclic wheel item can be negative or past the end; floorMod brings it back into
        // range.
        changeCurrentItem(Math.floorMod(item, count));
        invalidate();
    }

    /** Brings the current item back into the middle slot, then tells that scrolling finished. */
    private void settle() {
        // Without an interpolator, or when already aligned, the wheel snaps and finishes at once.
        if (settleInterpolator == null || offset == 0) {
            offset = 0;
            invalidate();
            finishScrolling();
            return;
        }
        settler = ValueAnimator.ofFloat(offset, 0);
        settler.setInterpolator(settleInterpolator);
        settler.setDuration(300);
        settler.addUpdateListener(animation -> {
            offset = (Float) animation.getAnimatedValue();
            invalidate();
        });
        settler.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Set here too, because end() can cut the animation short before its last value.
                offset = 0;
                settler = null;
                finishScrolling();
            }
        });
        settler.start();
    }

    private void finishScrolling() {
        scrolling = false;
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }
}
