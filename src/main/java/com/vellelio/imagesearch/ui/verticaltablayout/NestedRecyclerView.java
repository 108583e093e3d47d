/*
 * Lets a RecyclerView report to a YViewPager whether the list sits at one of its ends, so the
 * pager can take over a swipe there. onScrolled records the first and last visible positions and
 * the scroll direction. onScrollStateChanged turns these into the reachTop and reachBottom flags
 * and calls allowScroll with 1, -1 or 0. A page change listener resets the flags and scrolls back
 * to the top once a newly selected page settles. The listener casts the layout manager and reads
 * the adapter, so a GridLayoutManager and an adapter are required.
 */
package com.vellelio.imagesearch.ui.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class NestedRecyclerView extends RecyclerView {

    private boolean reachBottom;
    private boolean reachTop;
    private boolean up;
    private ViewPager viewPager;
    /**
     * Set when a page is selected and cleared once the pager settles idle, so the reset waits
     * until the page animation has ended.
     */
    private boolean pageChanged = false;

    public NestedRecyclerView(Context context) {
        super(context);
        addOnScrollListener(new OnScrollListener4GridLayout());
    }

    public NestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener4GridLayout());
    }

    public NestedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnScrollListener(new OnScrollListener4GridLayout());
    }

    class OnScrollListener4GridLayout extends OnScrollListener
    {
        /**
         * Both start at 0, so a state change before any onScrolled call marks the list as at the
         * top.
         */
        private int lastVisibleItem;
        private int firstVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (viewPager == null || !(viewPager instanceof YViewPager)) {
                return;
            }
            YViewPager pager = (YViewPager) viewPager;
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                    || newState == RecyclerView.SCROLL_STATE_SETTLING
                    || newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Example: with 20 items, a last visible position of 19 gives 19 + 1 == 20 and
                // marks the bottom.
                if (lastVisibleItem + 1 == recyclerView.getAdapter().getItemCount()) {
                    reachBottom = true;
                    reachTop = false;
                }
                // Checked after the bottom test, so a list short enough to show both ends is left
                // flagged as at the top.
                if (firstVisibleItem == 0) {
                    reachTop = true;
                    reachBottom = false;
                }


            }
            // Passes 1 at the bottom after a scroll toward the end, -1 at the top after a scroll
            // toward the start, and 0 otherwise, so the pager's permission tracks each state
            // change.
            if (reachBottom && up) {
                pager.allowScroll(1);
            } else if (reachTop && !up) {
                pager.allowScroll(-1);
            } else {
                pager.allowScroll(0);
            }
        }



        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (viewPager == null || !(viewPager instanceof YViewPager)) {
                return;
            }
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            // A dy of zero counts as not up, so a purely horizontal scroll is treated like a
            // scroll toward the start.
            up = dy > 0;

        }

    }

    public void onViewPagerPageChanged() {
        if (viewPager != null && viewPager instanceof YViewPager) {
            reachBottom = false;
            reachTop = false;
            ((YViewPager) viewPager).allowScroll(0);
        }
        // Scrolls to the top even when no YViewPager is attached, so the new page starts from its
        // first item.
        scrollToPosition(0);
    }

    public void setViewPager(ViewPager vp) {
        viewPager = vp;
        if (vp != null) {
            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    pageChanged = true;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (pageChanged && state == ViewPager.SCROLL_STATE_IDLE) {
                        onViewPagerPageChanged();
                        pageChanged = false;
                    }
                }
            });
        }
    }
}
