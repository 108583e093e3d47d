package com.vellelio.imagesearch.ui.verticaltablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.vellelio.imagesearch.R;

/**
 * A ViewPager that pages vertically when its orientation attribute is vertical: a page transformer
 * moves the horizontally laid-out pages onto the vertical axis and touch events reach ViewPager
 * with x and y swapped. In vertical mode a drag inside a page is taken over only in the direction
 * the page allowed through allowScroll (see NestedRecyclerView). The circulatory attribute is not
 * used.
 */
public class YViewPager extends ViewPager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final VerticalPageTransformer transformer = new VerticalPageTransformer();
    private boolean vertical;
    /** 1: may move to the next page, -1: to the previous one, 0: neither. */
    private int allowDirection = 0;
    private float downY;

    public YViewPager(@NonNull Context context) {
        this(context, null);
    }

    public YViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YViewPager);
        vertical = a.getInt(R.styleable.YViewPager_orientation, HORIZONTAL) == VERTICAL;
        a.recycle();
        if (vertical) {
            setPageTransformer(false, transformer);
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    /**
     * Called by the page's list: 1 when it may move to the next page, -1 to the previous, 0 neither.
     */
    public void allowScroll(int direction) {
        allowDirection = direction;
    }

    private static class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(@NonNull View page, float position) {
            if (position < -1 || position > 1) {
                page.setAlpha(0);
            } else {
                page.setAlpha(1);
                // Undo the horizontal placement and place the page by its offset vertically.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // ViewPager transforms pages only while scrolling, so pages laid out afterwards (e.g. after
        // the adapter's data changed) are placed here.
        int clientWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (vertical && clientWidth > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!((LayoutParams) child.getLayoutParams()).isDecor) {
                    transformer.transformPage(child, (float) (child.getLeft() - getScrollX()) / clientWidth);
                }
            }
        }
    }

    /**
     * Swaps the event's x and y, scaled to the view's size. Calling it twice restores the event.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!vertical) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // A finger moving up goes to the next page, moving down to the previous one.
            if ((dy < 0 && allowDirection != 1) || (dy > 0 && allowDirection != -1)) {
                return false;
            }
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!vertical) {
            return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(swapXY(ev));
    }
}
