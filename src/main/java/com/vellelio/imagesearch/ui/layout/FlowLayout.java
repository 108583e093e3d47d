/*
 * Arranges child views left to right and wraps them onto a new row when the next child, counted
 * with its horizontal margins, would pass the width left inside the padding. onMeasure walks the
 * children once to find the widest row and the sum of row heights, and reports these unless the
 * parent gave an exact size. onLayout redoes the row split from the measured sizes, stores the
 * rows and their heights in the two list fields, then places each row below the one before. The
 * layout-params overrides give every child MarginLayoutParams, which both passes cast to.
 */
package com.vellelio.imagesearch.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义流布局
 */
public class FlowLayout extends ViewGroup {
    /**
     * 存储所有的View，按行记录
     */
    private List<List<View>> mAllViews = new ArrayList<>();

    /**
     * 记录每一行的最大高度
     */
    private List<Integer> mLineHeight = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children are measured with the parent's specs, not with the space left in the row, so a
     * child wider than the available width still gets a row of its own. Example: 300 px available,
     * children 120, 120 and 100 wide with no margins; the third makes 340 > 300, so row one is 240
     * wide and row two 100, and the content width is 240.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /*
         * 获得它的父容器为它设置的测量模式和大小
         */
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The modes only decide whether the final size is the parent's exact size or the content
        // size.
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;

        // 记录每一行的宽度，width不断取最大宽度
        int lineWidth = 0;
        // 每一行的高度，累加至height
        int lineHeight = 0;

        // With no children the loop never runs, so width and height stay 0 and only the padding is
        // reported unless a mode is EXACTLY.
        int cCount = getChildCount();

        // 遍历每个子元素
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // 测量子View的宽和高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // 得到LayoutParams
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            // 子View占据的宽度
            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            // 子View占据的高度
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;

            // 换行时候
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                // 对比得到最大宽度
                width = Math.max(width, lineWidth);
                // 重置lineWidth
                lineWidth = childWidth;
                // 记录行高
                height += lineHeight;
                // The wrapping child opens the new row, so its height becomes the row's starting
                // height, after the finished row's tallest height was added to height.
                lineHeight = childHeight;
            } else
            // 不换行情况
            {
                // 叠加行宽
                lineWidth += childWidth;
                // 得到当前行最大高度
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // 处理最后一个子View的情况
            if (i == cCount - 1) {
                // The last row is closed here because no later wrap will add its width and height.
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }

        // EXACTLY takes the parent's size as is; any other mode reports content plus padding, not
        // clamped to an AT_MOST limit.
        setMeasuredDimension(
                modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width + getPaddingLeft() + getPaddingRight(),
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height + getPaddingTop() + getPaddingBottom()
        );
    }

    /**
     * Rows are split again from getWidth(), with margins added the same way as in onMeasure, so
     * both passes break at the same children when the final width matches the measured one.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 清空view
        mAllViews.clear();
        // onLayout runs on every layout pass, so without clearing, rows from earlier passes would
        // pile up and be placed again.
        mLineHeight.clear();

        // 当前ViewGroup的宽度
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        // 记录当前行的view
        List<View> lineViews = new ArrayList<>();

        int cCount = getChildCount();

        // 遍历所有的孩子
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // If the very first child overflows, the row being closed is still empty, so an empty
            // row with height 0 is stored and adds nothing when placed.
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                // 存储每行的数据
                mLineHeight.add(lineHeight);
                mAllViews.add(lineViews);
                // 重置行高
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                // 重置行宽
                lineWidth = 0;
                // 重置view
                lineViews = new ArrayList<>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);
        }
        // 记录最后一行
        mLineHeight.add(lineHeight);
        // The last row is always appended, so with no children mAllViews holds one empty row.
        mAllViews.add(lineViews);


        // 指定childView的坐标
        int left = getPaddingLeft();
        int top = getPaddingTop();

        int lineNums = mAllViews.size();

        for (int i = 0; i < lineNums; i++) {
            // 每一行的所有的views
            lineViews = mAllViews.get(i);
            // 当前行的最大高度
            lineHeight = mLineHeight.get(i);

            // 遍历当前行所有的View
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // GONE children are skipped for placement, although they were counted when
                // splitting rows above.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // Each child's box starts after its left margin, and the cursor then moves by the
                // full width plus both margins, so margins of neighbours add up rather than
                // overlap.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
            }

            left = getPaddingLeft(); // 每一行的起点
            // The next row starts below this row's tallest child, margins included.
            top += lineHeight; // 叠加换行高度
        }
    }

    /**
     * 与当前ViewGroup对应的LayoutParams
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML read their margin attributes here.
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Children added in code, with no params or with plain ones, get MarginLayoutParams as well.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Params of other types are converted so the MarginLayoutParams casts in onMeasure and
     * onLayout succeed.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other param types makes addView convert them through
        // generateLayoutParams(ViewGroup.LayoutParams).
        return p instanceof MarginLayoutParams;
    }
}
