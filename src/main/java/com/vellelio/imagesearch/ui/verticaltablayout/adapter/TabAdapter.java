package com.vellelio.imagesearch.ui.verticaltablayout.adapter;

import com.vellelio.imagesearch.ui.verticaltablayout.widget.ITabView;

/**
 * Implemented by a pager adapter that also describes the tabs of a VerticalTabLayout.
 */
public interface TabAdapter {
    int getCount();

    ITabView.TabBadge getBadge(int position);

    ITabView.TabIcon getIcon(int position);

    ITabView.TabTitle getTitle(int position);

    /**
     * @return a drawable resource for the tab's background, 0 for none
     */
    int getBackground(int position);
}
