/*
 * Draws adapter items itself around a current index. A drag or fling shifts a pixel offset, and
 * the index moves once that offset passes half an item. Drags call scrollItems directly, while
 * flings run in a Scroller and computeScroll feeds them to scrollItems. Every index change goes
 * through setCurrentItem, which clamps the index and notifies listeners.
 */
package com.galnodor.xParkProperty.DatePicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

// 滚轮:显示当前项及其上下各两项,拖动或快速滑动时逐项移动
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final int itemHeight;
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /**
     * The five visible rows plus one above and one below, which come partly into view while the
     * wheel is offset; each slot keeps its last view for adapter reuse.
     */
    private final View[] itemViews = new View[VISIBLE_ITEMS + 2];

    private WheelViewAdapter adapter;
    private int currentItem;
    // 各项相对静止位置向下移动的像素
    private float offset;
    private float lastTouchY;
    private int lastFlingY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40dp in pixels, e.g. 80 px at density 2, giving a preferred height of 400 px.
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.parseColor("#1976D2"));
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling starts at y 0, so computeScroll's deltas must start from 0 too.
                lastFlingY = 0;
                // Bounds this wide never stop the fling; computeScroll stops it when the wheel
                // reaches an end.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Clamps to the adapter range, e.g. 14 on 12 items becomes 11; listeners fire only on a
        // real change.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) return;
        // Top of the centre slot, e.g. 160 for height 400 and item height 80, so the lines at 160
        // and 240 frame the current item.
        int top = (getHeight() - itemHeight) / 2;
        int half = itemViews.length / 2;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            View convertView = itemViews[i + half];
            View item = index >= 0 && index < adapter.getItemsCount()
                    ? adapter.getItem(index, convertView, null)
                    : adapter.getEmptyItem(convertView, null);
            itemViews[i + half] = item;
            if (item == null) continue;
            // Items are not child views, so they are measured and laid out by hand.
            item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, getWidth(), itemHeight);
            canvas.save();
            canvas.translate(0, top + offset + i * itemHeight);
            item.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch halts any running fling.
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollItems(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                break;
        }
        gestureDetector.onTouchEvent(event);
        // Snaps only if no fling started; otherwise computeScroll snaps when the fling ends.
        if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // A false return means an end was reached, so the fling is cut short.
            if (!scrollItems(y - lastFlingY)) {
                scroller.forceFinished(true);
            }
            lastFlingY = y;
            if (scroller.isFinished()) justify();
            else invalidate();
        }
    }

    // 按拖动距离逐项移动;到达首项或末项时返回 false
    private boolean scrollItems(float dy) {
        offset += dy;
        // Example with item height 80: offset 0 plus dy 130 gives 130, which steps back one item
        // to 50 and again to -30. A positive offset moves towards earlier items.
        while (offset > itemHeight / 2f && currentItem > 0) {
            offset -= itemHeight;
            setCurrentItem(currentItem - 1);
        }
        while (offset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
            offset += itemHeight;
            setCurrentItem(currentItem + 1);
        }
        float limit = itemHeight / 2f;
        boolean inside = Math.abs(offset) <= limit;
        // At the first or last item the loops cannot run, so the offset is held within half an
        // item and false is returned.
        offset = Math.max(-limit, Math.min(offset, limit));
        invalidate();
        return inside;
    }

    private void justify() {
        // Within half an item the current item is already the nearest, so zeroing the offset
        // centres it.
        offset = 0;
        invalidate();
    }
}
