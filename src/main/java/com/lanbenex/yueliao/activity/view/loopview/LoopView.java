/*
 * Keeps the whole wheel state in mScrollY, the pixel offset of the column. Two paths change it:
 * onScroll moves it directly while the finger drags, and the OverScroller moves it through
 * computeScroll during a fling or a snap animation. When a gesture ends, settle rounds mScrollY to
 * the nearest item and either animates there or, if it is already there, calls onSettled, which
 * reports the index only when it differs from mSelectedIndex. onDraw places every item from
 * mScrollY alone, so each change to it needs an invalidate. setItems and setCurrentPosition stop
 * the scroller before writing mScrollY, so a running animation cannot overwrite it.
 */
package com.lanbenex.yueliao.activity.view.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: the items are drawn as a column, the one between the two divider lines
 * is the selected one. Dragging and flinging scroll the column, and it always comes to rest on an
 * item; tapping an item scrolls it to the middle. When the wheel settles on a different item the
 * listener gets its index. setItems shows a new list starting at the first item.
 */
public class LoopView extends View {

    /**
     * Seven rows of mItemHeight make the preferred height in onMeasure; at density 2 that is 7 x
     * 80 = 560 px plus padding.
     */
    private static final int VISIBLE_ITEMS = 7;
    private static final float ITEM_HEIGHT_DP = 40f;
    private static final float TEXT_SIZE_SP = 18f;
    private static final int CENTER_TEXT_COLOR = 0xff313131;
    private static final int OUTER_TEXT_COLOR = 0xffafafaf;
    private static final int DIVIDER_COLOR = 0xffd5d5d5;
    /**
     * Fixed duration of every snap animation whatever the distance, so a tap three rows away moves
     * faster per pixel than a one-row snap.
     */
    private static final int SETTLE_DURATION_MS = 200;

    private final List<String> mItems = new ArrayList<>();
    private OnItemSelectedListener mListener;

    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Full text size in px; onDraw scales the paint down from it for each item and restores it
     * afterwards.
     */
    private final float mTextSize;
    /**
     * Row pitch in px, rounded so that item offsets i * mItemHeight stay whole pixels.
     */
    private final int mItemHeight;

    /** Scroll offset in px; item i is in the middle when it equals i * mItemHeight. */
    private int mScrollY;
    /**
     * Index last reported or set; onSettled compares against it to skip repeat reports.
     */
    private int mSelectedIndex;

    /**
     * Runs flings and snap animations; computeScroll copies its current y into mScrollY each
     * frame.
     */
    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mItemHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                ITEM_HEIGHT_DP, getResources().getDisplayMetrics()));
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                TEXT_SIZE_SP, getResources().getDisplayMetrics());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mTextSize);
        mDividerPaint.setColor(DIVIDER_COLOR);
        // At least 1 px, otherwise one dp in pixels, e.g. 3 px at density 3.
        mDividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void setListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the shown items and moves to the first one; the listener is told index 0 when the
     * list is not empty, so the reported selection matches what is shown.
     */
    public void setItems(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // Stops a fling still running over the old list, which would otherwise keep writing
        // mScrollY through computeScroll.
        mScroller.forceFinished(true);
        mScrollY = 0;
        mSelectedIndex = 0;
        // Layout is requested because the measured width depends on the widest item text.
        requestLayout();
        invalidate();
        if (!mItems.isEmpty() && mListener != null) {
            mListener.onItemSelected(0);
        }
    }

    /**
     * Jumps to the item at index (clamped to the list) and tells the listener.
     */
    public void setCurrentPosition(int index) {
        if (mItems.isEmpty()) {
            return;
        }
        int target = clampIndex(index);
        mScroller.forceFinished(true);
        // Jumps without animation; e.g. index 9 on a 5-item list is clamped to 4 and mScrollY
        // becomes 4 * mItemHeight.
        mScrollY = target * mItemHeight;
        mSelectedIndex = target;
        invalidate();
        // Unlike onSettled, this reports even when the target was already selected.
        if (mListener != null) {
            mListener.onItemSelected(target);
        }
    }

    private int clampIndex(int index) {
        return Math.max(0, Math.min(index, mItems.size() - 1));
    }

    private int maxScroll() {
        // Offset that centres the last item; max turns the size - 1 = -1 of an empty list into 0.
        return Math.max(0, (mItems.size() - 1) * mItemHeight);
    }

    private int clampScroll(int y) {
        return Math.max(0, Math.min(y, maxScroll()));
    }

    private int nearestIndex() {
        // Rounds to the closest row: with 80 px rows, mScrollY 130 gives 1.625, rounded to 2; on
        // an empty list clampIndex yields 0.
        return clampIndex(Math.round((float) mScrollY / mItemHeight));
    }

    /** Scrolls smoothly so that the nearest item sits in the middle, or reports it if it already does. */
    private void settle() {
        smoothScrollToIndex(nearestIndex());
    }

    private void smoothScrollToIndex(int index) {
        int target = clampIndex(index) * mItemHeight;
        // Already on the target: no animation starts, so the selection is reported at once.
        if (target == mScrollY) {
            onSettled(clampIndex(index));
            return;
        }
        // Animates by the difference; e.g. from 100 to index 1 at 80 px rows gives dy -20, and
        // when it ends computeScroll calls settle, which finds the target reached and calls
        // onSettled.
        mScroller.startScroll(0, mScrollY, 0, target - mScrollY, SETTLE_DURATION_MS);
        postInvalidateOnAnimation();
    }

    private void onSettled(int index) {
        // A settle that ends on the current selection stays silent.
        if (mItems.isEmpty() || index == mSelectedIndex) {
            return;
        }
        mSelectedIndex = index;
        if (mListener != null) {
            mListener.onItemSelected(index);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Clamped so an overshooting scroller value cannot move past the first or last item.
            mScrollY = clampScroll(mScroller.getCurrY());
            if (mScroller.isFinished()) {
                // A fling can stop between two items; finish on the nearest one.
                settle();
            } else {
                postInvalidateOnAnimation();
            }
            // Redraws at the new offset; if settle just started another animation,
            // smoothScrollToIndex has already posted the next frame.
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items nothing can scroll, so the default View handling decides.
        if (mItems.isEmpty()) {
            return super.onTouchEvent(event);
        }
        // Stops a scrolling parent from taking over a drag that starts on the wheel.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // ACTION_CANCEL is included so a gesture cut off midway still ends on an item.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mScroller.isFinished()) {
            // Neither a fling nor a tap started a scroll: snap to the nearest item.
            settle();
        }
        // Consumes the whole event stream so later MOVE and UP events reach this view.
        return true;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops a fling or snap in place, so the drag continues from the visible
            // position.
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is previous minus current y, so moving the finger up gives a positive
            // value and brings later items toward the middle.
            mScrollY = clampScroll(Math.round(mScrollY + distanceY));
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Negated because an upward fling has negative velocityY but must raise mScrollY; the
            // limits keep it between the first and last item.
            mScroller.fling(0, mScrollY, 0, Math.round(-velocityY), 0, 0, 0, maxScroll());
            postInvalidateOnAnimation();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Distance of the tap from the centre; e.g. at 80 px rows, mScrollY 160 and a tap 180
            // px above centre give (160 - 180) / 80 = -0.25, rounded to item 0.
            float offset = e.getY() - getHeight() / 2f;
            smoothScrollToIndex(Math.round((mScrollY + offset) / mItemHeight));
            return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : mItems) {
            if (item != null) {
                widest = Math.max(widest, mTextPaint.measureText(item));
            }
        }
        // Fits the widest item at full text size, which is why onDraw restores the size when it
        // ends.
        int desiredWidth = (int) Math.ceil(widest) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps these preferred sizes within the parent's measure specs.
        setMeasuredDimension(
                resolveSize(Math.max(desiredWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(desiredHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Centre of the content area; the selected row is drawn around it, with the divider lines
        // half a row above and below.
        float centerY = getPaddingTop() + (height - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight()) / 2f;
        float halfItem = mItemHeight / 2f;
        // At least 1 so the distance ratio below never divides by zero on a zero-height view.
        float halfView = Math.max(1f, height / 2f);
        float textWidth = width - getPaddingLeft() - getPaddingRight();

        canvas.drawLine(0, centerY - halfItem, width, centerY - halfItem, mDividerPaint);
        canvas.drawLine(0, centerY + halfItem, width, centerY + halfItem, mDividerPaint);

        for (int i = 0; i < mItems.size(); i++) {
            // Item i is centred when mScrollY equals i * mItemHeight; e.g. mScrollY 80 puts item 1
            // on centerY and item 0 one row above.
            float itemCenter = centerY + i * mItemHeight - mScrollY;
            // Skips items lying more than one row outside the view.
            if (itemCenter < -mItemHeight || itemCenter > height + mItemHeight) {
                continue;
            }
            String item = mItems.get(i);
            if (item == null) {
                continue;
            }
            // 0 at the centre, 1 at half the view height or beyond; e.g. 70 px off centre in a 560
            // px view gives 0.25, drawn at 93.75% size with alpha round(255 x 0.85) = 217.
            float distance = Math.min(1f, Math.abs(itemCenter - centerY) / halfView);
            // Items shrink and fade towards the top and bottom edges.
            mTextPaint.setTextSize(mTextSize * (1f - 0.25f * distance));
            boolean inCenter = Math.abs(itemCenter - centerY) < halfItem;
            mTextPaint.setColor(inCenter ? CENTER_TEXT_COLOR : OUTER_TEXT_COLOR);
            // Must follow setColor, which replaces the alpha with the colour's own.
            mTextPaint.setAlpha(Math.round(255 * (1f - 0.6f * distance)));
            // Long text is cut with an ellipsis to the content width; at zero width it is drawn
            // whole.
            CharSequence text = textWidth > 0
                    ? TextUtils.ellipsize(item, mTextPaint, textWidth, TextUtils.TruncateAt.END) : item;
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // ascent is negative, so this shifts the baseline to put the text's vertical middle on
            // itemCenter.
            float baseline = itemCenter - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, 0, text.length(), centerX, baseline, mTextPaint);
        }
        // Restores the full size that onMeasure measures with.
        mTextPaint.setTextSize(mTextSize);
    }
}
