/*
 * Supplies catalog tab pages to a FragmentPagerAdapter and, through TabAdapter, supplies titles to
 * a vertical tab layout. It keeps a fragment list and a catalog list in step, so index i of each
 * belongs to the same tab. Pages are added one at a time with addFragment and dropped all together
 * with removeAllFragment. getItemId and getItemPosition work together so that a data change
 * rebuilds every page instead of reusing fragments cached under old ids.
 */
package com.vellelio.imagesearch.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.model.Catalog;
import com.vellelio.imagesearch.ui.catalog.CatalogTabFragment;
import com.vellelio.imagesearch.ui.catalog.CatalogViewModel;
import com.vellelio.imagesearch.ui.verticaltablayout.adapter.TabAdapter;
import com.vellelio.imagesearch.ui.verticaltablayout.widget.ITabView;

import java.util.ArrayList;

public class CatalogViewPagerAdapter extends FragmentPagerAdapter implements TabAdapter {

    private final ArrayList<CatalogTabFragment> fragmentList;
    private final ArrayList<Catalog> catalogList;
    /**
     * Item id of position 0. Ids are positions until the lists are cleared.
     */
    private long firstItemId;

    public CatalogViewPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentList = new ArrayList<>();
        catalogList = new ArrayList<>();
    }

    /**
     * This constructor shares the view model's lists instead of creating new ones, so pages added
     * earlier survive when a new adapter is built for a recreated view.
     */
    public CatalogViewPagerAdapter(FragmentManager fm, CatalogViewModel model) {
        super(fm);
        fragmentList = model.getFragmentList();
        catalogList = model.getCatalogList();
    }

    public CatalogViewPagerAdapter addFragment(CatalogTabFragment fragment, Catalog catalog) {
        // A null fragment adds nothing, and its catalog is skipped too, so the two lists keep
        // equal length.
        if (fragment != null) {
            fragmentList.add(fragment);
            catalogList.add(catalog);
        }
        return this;
    }

    @NonNull
    @Override
    public CatalogTabFragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public ITabView.TabTitle getTitle(int position) {
        // The catalog name at the same index becomes the tab text, shown at size 14 with separate
        // selected and normal colors.
        return new ITabView.TabTitle.Builder()
                .setContent(catalogList.get(position).getName())
                .setTextColor(R.color.catalog_tab_layout_text_selected, R.color.catalog_tab_layout_text_normal)
                .setTextSize(14)
                .build();
    }

    @Override
    public ITabView.TabIcon getIcon(int position) {
        // Tabs get no icon here, and likewise no badge and a background value of 0 below.
        return null;
    }

    public ArrayList<Catalog> getCatalogList() {
        return catalogList;
    }

    @Override
    public ITabView.TabBadge getBadge(int position) {
        return null;
    }

    @Override
    public int getBackground(int position) {
        return 0;
    }

    public ArrayList<CatalogTabFragment> getFragmentList() {
        return fragmentList;
    }

    /**
     * Clears both lists together. The pager sees the change only after notifyDataSetChanged.
     * The ids go on past the cleared ones, so the fragments added next get tags of their own.
     */
    public void removeAllFragment() {
        // Example: with firstItemId 0 and 3 pages, clearing sets it to 3, so the next pages added
        // get ids 3, 4, and so on.
        firstItemId += fragmentList.size();
        fragmentList.clear();
        catalogList.clear();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter finds an existing page by a tag made from this id.
        return firstItemId + position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE for every object tells the pager that each existing page is
        // gone, so after notifyDataSetChanged all pages are taken again from getItem.
        return POSITION_NONE;
    }
}
