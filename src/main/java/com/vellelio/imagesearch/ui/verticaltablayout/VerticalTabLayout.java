/*
 * Drives a ViewPager from a vertical tab strip. setupWithViewPager connects the two: it listens
 * for page changes, watches the adapter for data changes, and builds the tabs. Both paths meet in
 * setTabSelected, which records selectedPosition, recolours the tabs, scrolls the chosen one into
 * view and triggers a redraw. dispatchDraw then paints the indicator bar beside that tab.
 * populateFromPagerAdapter throws away and rebuilds every tab whenever the adapter reports a
 * change.
 */
package com.vellelio.imagesearch.ui.verticaltablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.ui.verticaltablayout.adapter.TabAdapter;
import com.vellelio.imagesearch.ui.verticaltablayout.widget.ITabView;

/**
 * Vertical tabs for a ViewPager: a ScrollView whose single child is a vertical LinearLayout of tab
 * TextViews, one per page, in page order. The selected tab gets its selected text colour and a bar
 * of indicator_color, indicator_width wide, on its left edge.
 */
public class VerticalTabLayout extends ScrollView {

    /**
     * The ScrollView's one child. Every tab is added here, never to the ScrollView itself.
     */
    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint();
    private int indicatorWidth;
    private int tabHeight;
    private int tabMargin;
    /**
     * -1 means no tab is selected, and dispatchDraw then draws no indicator.
     */
    private int selectedPosition = -1;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;

    /**
     * Runs when the adapter calls notifyDataSetChanged and rebuilds all tabs from the new count.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // A swipe on the pager selects the matching tab without touching the pager again.
            setTabSelected(position);
        }
    };

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attrs below fall back to defaults: the selected-text colour, 3dp, 50dp and 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalTabLayout);
        indicatorPaint.setColor(a.getColor(R.styleable.VerticalTabLayout_indicator_color,
                ContextCompat.getColor(context, R.color.catalog_tab_layout_text_selected)));
        indicatorWidth = a.getDimensionPixelSize(R.styleable.VerticalTabLayout_indicator_width, dp(3));
        tabHeight = a.getDimensionPixelSize(R.styleable.VerticalTabLayout_tab_height, dp(50));
        tabMargin = a.getDimensionPixelSize(R.styleable.VerticalTabLayout_tab_margin, 0);
        a.recycle();

        // Lets the strip stretch to the view's height when the tabs are shorter than it.
        setFillViewport(true);
        setVerticalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates. For example, 3dp at density 2.0 gives 6px, and 3dp
        // at 1.5 gives 4.5, which becomes 4px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Builds one tab per page of the pager's adapter, keeps the selected tab and the current page
     * in step both ways, and rebuilds the tabs whenever the adapter's data change.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter != null) {
            pagerAdapter.registerDataSetObserver(dataSetObserver);
        }
        // Builds the tabs now; later rebuilds come only from the observer.
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        // Clearing the selection first keeps dispatchDraw from indexing a tab that no longer
        // exists.
        tabStrip.removeAllViews();
        selectedPosition = -1;
        if (pagerAdapter == null) {
            return;
        }
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            tabStrip.addView(createTab(i));
        }
        // Selects the pager's current page. With no pages nothing is selected and selectedPosition
        // stays -1.
        if (count > 0) {
            setTabSelected(viewPager.getCurrentItem());
        }
    }

    private TextView createTab(int position) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        // A TabAdapter gives text, size and background per tab. Any other adapter supplies only
        // its page title.
        if (pagerAdapter instanceof TabAdapter) {
            TabAdapter tabAdapter = (TabAdapter) pagerAdapter;
            ITabView.TabTitle title = tabAdapter.getTitle(position);
            if (title != null) {
                tab.setText(title.getContent());
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, title.getTitleTextSize());
            }
            // A background of 0 means none, and the tab keeps its default.
            if (tabAdapter.getBackground(position) != 0) {
                tab.setBackgroundResource(tabAdapter.getBackground(position));
            }
        } else {
            tab.setText(pagerAdapter.getPageTitle(position));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tabHeight);
        // Margin goes only between tabs. With tabMargin 8px, tab 1 starts at tabHeight + 8px and
        // tab 0 at 0.
        params.topMargin = position > 0 ? tabMargin : 0;
        tab.setLayoutParams(params);
        tab.setOnClickListener(v -> {
            // Selects at once. When the page actually changes, the pager's onPageSelected calls
            // setTabSelected a second time for the same position.
            setTabSelected(position);
            viewPager.setCurrentItem(position);
        });
        return tab;
    }

    public int getTabCount() {
        return tabStrip.getChildCount();
    }

    public TextView getTabAt(int position) {
        return (TextView) tabStrip.getChildAt(position);
    }

    private void setTabSelected(int position) {
        // Ignores out-of-range positions such as -1, leaving the old selection in place.
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        selectedPosition = position;
        for (int i = 0; i < getTabCount(); i++) {
            TextView tab = getTabAt(i);
            tab.setSelected(i == position);
            if (pagerAdapter instanceof TabAdapter) {
                ITabView.TabTitle title = ((TabAdapter) pagerAdapter).getTitle(i);
                // A colour of 0 or a null title leaves that tab's text colour unchanged.
                int colorRes = title == null ? 0 : (i == position ? title.getColorSelected() : title.getColorNormal());
                if (colorRes != 0) {
                    tab.setTextColor(ContextCompat.getColor(getContext(), colorRes));
                }
            }
        }
        // Forces dispatchDraw to run again so the indicator moves to the new tab.
        invalidate();
        // Scrolls the selected tab into view once the tabs have their positions.
        post(() -> {
            // Checked again because the tabs may have been rebuilt before this posted code runs.
            if (selectedPosition < 0 || selectedPosition >= getTabCount()) {
                return;
            }
            View tab = getTabAt(selectedPosition);
            if (tab.getTop() < getScrollY()) {
                // Example: for a view 300px high with scrollY 0, a tab ending at 400 scrolls to
                // 100, which brings its bottom edge into view.
                smoothScrollTo(0, tab.getTop());
            } else if (tab.getBottom() > getScrollY() + getHeight()) {
                smoothScrollTo(0, tab.getBottom() - getHeight());
            }
        });
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // Children draw first, so the bar is painted over the tab's background.
        super.dispatchDraw(canvas);
        if (selectedPosition >= 0 && selectedPosition < getTabCount()) {
            View tab = getTabAt(selectedPosition);
            int left = tabStrip.getLeft();
            // Tab coordinates are relative to the strip, so the strip's offset is added. The bar
            // then moves with the scrolled content.
            int top = tabStrip.getTop() + tab.getTop();
            canvas.drawRect(left, top, left + indicatorWidth, top + tab.getHeight(), indicatorPaint);
        }
    }
}
