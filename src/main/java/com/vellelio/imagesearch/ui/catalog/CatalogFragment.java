/*
 * Shows catalog categories as tabs of a vertical tab layout bound to a ViewPager, one
 * CatalogTabFragment per top-level catalog, with a throttled banner ad below. The catalog list
 * lives in an activity-scoped CatalogViewModel2. When that list is empty, initCatalogList queries
 * the catalog table in the background and fills both the list and the pager adapter. When it is
 * already filled, initViewPager rebuilds the pages from it after removing tab fragments left over
 * from an earlier view. The binding lives only between onCreateView and onDestroyView, while the
 * banner ad is kept across views and destroyed in onDestroy.
 */
package com.vellelio.imagesearch.ui.catalog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vellelio.imagesearch.ad.TTAdLoader;
import com.vellelio.imagesearch.databinding.FragmentCatalogBinding;
import com.vellelio.imagesearch.model.Catalog;
import com.vellelio.imagesearch.ui.adapter.CatalogViewPagerAdapter;
import com.vellelio.imagesearch.ui.verticaltablayout.VerticalTabLayout;
import com.vellelio.imagesearch.util.Constant;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CatalogFragment extends Fragment {
    private FragmentCatalogBinding binding;
    private ViewPager viewPager;
    private CatalogViewModel2 catalogViewModel;
    /**
     * Last ad shown; it is passed back to the loader on each show and destroyed in onDestroy.
     */
    private TTNativeExpressAd bannerAd;
    /**
     * Time in ms of the last show; the starting 0 lets the first loadBannerAd call pass the 3000
     * ms throttle.
     */
    private long lastShowTime = 0;
    private ViewGroup bannerContainer;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Scoped to the activity, so the catalog list outlives this fragment's view and the
        // fragment itself.
        catalogViewModel =
                new ViewModelProvider(requireActivity()).get(CatalogViewModel2.class);

        binding = FragmentCatalogBinding.inflate(inflater, container, false);
        bannerContainer = binding.bannerContainer;
        View root = binding.getRoot();
        VerticalTabLayout tablayout = binding.tabLayout;
        //初始化ViewPager
        initViewPager();
        // Must follow initViewPager, which assigns viewPager and sets its adapter.
        tablayout.setupWithViewPager(viewPager);
        //加载广告
        loadBannerAd();
        return root;
    }


    private void initViewPager() {
        viewPager = binding.viewpager;
        ArrayList<Catalog> catalogs = catalogViewModel.getCatalogList();
        CatalogViewPagerAdapter adapter = new CatalogViewPagerAdapter(getActivity().getSupportFragmentManager());
        // Taps on the pager try to show a banner again; loadBannerAd ignores taps made within 3 s
        // of the last show.
        viewPager.setOnClickListener(view -> loadBannerAd());
        if (catalogs.isEmpty()) {
            // Pages are added later, when the query returns; the adapter is set on the pager while
            // still empty and notified then.
            initCatalogList(adapter);
        } else {
            //移除之前按页面标签保存的fragment，避免被复用
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            for (int i = 0; i < catalogs.size(); i++) {
                String tag = "android:switcher:" + viewPager.getId() + ":" + i;
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    // commitNow removes the fragment synchronously, so it is gone before
                    // setAdapter below creates pages under the same tags.
                    fragmentManager.beginTransaction().remove(fragment).commitNow();
                }
            }
            for (Catalog catalog : catalogs) {
                CatalogTabFragment fragment = CatalogTabFragment.newInstance(catalog, viewPager);
                adapter.addFragment(fragment, catalog);
            }
        }
        viewPager.setAdapter(adapter);
        // Keeps up to 5 pages on each side of the current one alive, so nearby tabs are not
        // rebuilt when swiped.
        viewPager.setOffscreenPageLimit(5);
    }

    private void initCatalogList(CatalogViewPagerAdapter viewPagerAdapter) {
        LCQuery<LCObject> query = new LCQuery<>(Constant.TableCatalog);
        // Caps the result at 1000 catalog rows.
        query.limit(1000);
        query.findInBackground().subscribe(new Observer<List<LCObject>>() {
            public void onSubscribe(Disposable disposable) {
            }

            public void onNext(List<LCObject> lcObjects) {
                // A null or empty result shows the same failure toast as an error, and the pager
                // stays without pages.
                if (lcObjects != null && !lcObjects.isEmpty()) {
                    ArrayList<Catalog> catalogs = Catalog.parseCatalogList(lcObjects);
                    // Stored in the activity-scoped list so a later view recreation takes the
                    // cached branch. It replaces what the query of a view recreated meanwhile
                    // stored, so the catalogs are kept once.
                    catalogViewModel.getCatalogList().clear();
                    catalogViewModel.getCatalogList().addAll(catalogs);
                    for (Catalog catalog : catalogs) {
                        CatalogTabFragment fragment = CatalogTabFragment.newInstance(catalog, viewPager);
                        viewPagerAdapter.addFragment(fragment, catalog);
                    }
                    // Needed because the adapter was already set on the pager while it was empty.
                    viewPagerAdapter.notifyDataSetChanged();
                } else {
                    Constant.printToast(getActivity(), "获取数据失败");
                }
            }

            public void onError(Throwable throwable) {
                Constant.printToast(viewPager.getContext(), "获取数据失败");
            }

            public void onComplete() {
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }


    /**
     * Shows the preloaded banner in bannerContainer and starts preloading the next one, at most
     * once per 3000 ms: with the last show at t=10000, a call at t=12000 returns (2000 < 3000) and
     * a call at t=13000 proceeds.
     */
    public void loadBannerAd() {
        if (System.currentTimeMillis() - lastShowTime < 3000) {
            return;
        }
        bannerAd = TTAdLoader.showPreLoadBannerAd(getActivity(), bannerAd, bannerContainer);
        lastShowTime = System.currentTimeMillis();
        TTAdLoader.preLoadBannerAd(getActivity());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放广告
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

}
