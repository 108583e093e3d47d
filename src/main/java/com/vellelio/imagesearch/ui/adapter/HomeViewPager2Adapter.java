/*
 * Serves ViewPager2 with home pages kept in three parallel lists owned by the view model:
 * fragments, titles and ids. Every add or remove changes all three lists at the same index.
 * getItemId and containsItem read the id list, which lets FragmentStateAdapter tell a page that
 * moved from one that was replaced. None of the add or remove methods notifies the adapter, so
 * callers must do that after editing.
 */
package com.vellelio.imagesearch.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.vellelio.imagesearch.ui.home.HomeFragment;
import com.vellelio.imagesearch.ui.home.HomeViewModel;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class HomeViewPager2Adapter extends FragmentStateAdapter {
    private ArrayList<Fragment> fragmentList;
    private ArrayList<String> titleList;
    private ArrayList<Long> idList;
    /**
     * Ids come from this counter. The first page added gets 1, and each later addition takes the
     * next number. It is shared by every adapter, so one built for a recreated view never hands
     * out an id that the view model's list still holds.
     */
    private static AtomicLong atomicLong = new AtomicLong(0);

    public HomeViewPager2Adapter(@NonNull HomeFragment fragment, HomeViewModel model) {
        super(fragment);
        // The lists belong to the view model, so pages and their ids outlive a recreated fragment
        // and its new adapter.
        fragmentList = model.getFragmentList();
        titleList = model.getTitleList();
        idList = model.getIdList();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored fragment instance for that position.
        return fragmentList.get(position);
    }

    public HomeViewPager2Adapter addFragment(Fragment fragment, String title) {
        if (fragment != null) {
            fragmentList.add(fragment);
            titleList.add(title);
            idList.add(atomicLong.incrementAndGet());
        }
        return this;
    }

    public HomeViewPager2Adapter addFragment(int index, Fragment fragment, String title) {
        // An index equal to the current size appends; any index outside 0 to size is ignored
        // without an error.
        if (fragment != null && index >= 0 && index <= fragmentList.size()) {
            fragmentList.add(index, fragment);
            titleList.add(index, title);
            idList.add(index, atomicLong.incrementAndGet());
        }
        return this;
    }

    public HomeViewPager2Adapter removeFragment(int index) {
        // Out-of-range indexes do nothing, so the three lists never drift apart.
        if (index >= 0 && index < fragmentList.size()) {
            fragmentList.remove(index);
            titleList.remove(index);
            idList.remove(index);
        }
        return this;
    }

    public HomeViewPager2Adapter removeFragmentAll() {
        fragmentList.clear();
        titleList.clear();
        idList.clear();
        return this;
    }

    public ArrayList<String> getTitleList() {
        return titleList;
    }

    @Override
    public int getItemCount() {
        return fragmentList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are never handed out twice, so the id read here belongs only to the page at this
        // index.
        return idList.get(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        // ArrayList.contains boxes itemId into a Long and compares with equals, so the match is by
        // value. Example: after the page with id 2 is removed, containsItem(2) is false and the
        // pager can drop that page's fragment.
        return idList.contains(itemId);
    }


}
