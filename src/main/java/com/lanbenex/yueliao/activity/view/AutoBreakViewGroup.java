/*
 * A flow layout for rows of children. onMeasure walks the visible children, counting margins as
 * part of each child's width, and starts a new line when the next child plus spacing would pass
 * the width available inside the padding. It reports the widest line and the summed line heights,
 * plus padding. onLayout repeats the same wrap test against the width it is given and places each
 * child at its margin offset. The layout-params overrides make every child carry
 * MarginLayoutParams, which the casts in both passes rely on.
 */
package com.lanbenex.yueliao.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Flow layout: children are placed left to right and wrap to a new line when the next one does
 * not fit. setSpacing sets the gap between children on a line and between lines; child margins
 * are honoured as well.
 */
public class AutoBreakViewGroup extends ViewGroup {

    /**
     * Both gaps are 0 until setSpacing is called.
     */
    private int horizontalSpacing;
    private int verticalSpacing;

    public AutoBreakViewGroup(Context context) {
        super(context);
    }

    public AutoBreakViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoBreakViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param horizontal gap in px between two children on the same line
     * @param vertical   gap in px between two lines
     */
    public void setSpacing(int horizontal, int vertical) {
        horizontalSpacing = horizontal;
        verticalSpacing = vertical;
        // Both passes read the gaps, so a new layout is requested.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Without a width limit everything goes on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        // A lineWidth of 0 means the current line is still empty. firstLine keeps the vertical gap
        // from being added above the first line.
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        boolean firstLine = true;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full width, not the space left on the line, so it
            // keeps its own size when it wraps.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // With 300 px available, a 10 px gap and children 120, 120 and 80 wide: the second
            // child needs 250 and fits; the third needs 340, so it starts a new line. The lines
            // are 250 and 80 wide, and usedWidth is 250.
            int needed = lineWidth == 0 ? childWidth : lineWidth + horizontalSpacing + childWidth;
            // The lineWidth > 0 check places a child wider than a whole line on its own line
            // instead of wrapping it again.
            if (lineWidth > 0 && needed > maxLineWidth) {
                // Close the current line and start a new one with this child.
                usedWidth = Math.max(usedWidth, lineWidth);
                // The gap goes only between lines: heights 40 and 30 with an 8 px gap give 40 + 8
                // + 30 = 78.
                totalHeight += (firstLine ? 0 : verticalSpacing) + lineHeight;
                firstLine = false;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // Closes the last line. With no visible children, the content size is 0 and only padding
        // remains.
        if (lineWidth > 0) {
            usedWidth = Math.max(usedWidth, lineWidth);
            totalHeight += (firstLine ? 0 : verticalSpacing) + lineHeight;
        }

        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize takes an exact spec as given and caps the content size at an at-most limit,
        // after raising it to the suggested minimum.
        setMeasuredDimension(
                resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // In local coordinates, since r - l is this view's own width.
        int maxRight = r - l - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // x > left means the first child on a line never wraps, which matches the lineWidth >
            // 0 check in onMeasure.
            if (x > left && x + childWidth > maxRight) {
                x = left;
                // The next line starts below the tallest child of the finished line, plus the
                // vertical gap.
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            int childLeft = x + lp.leftMargin;
            int childTop = y + lp.topMargin;
            // The child gets its measured size. Its margins shift it within the slot but do not
            // stretch it.
            child.layout(childLeft, childTop,
                    childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            // The gap is added after every child, and the wrap test is what keeps it off the right
            // edge.
            x += childWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other kind are rejected, so the ViewGroup converts them through
        // generateLayoutParams(p) and the casts stay valid.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        // Plain LayoutParams keep their width and height and get zero margins.
        return new MarginLayoutParams(p);
    }
}
