/*
 * Shows the user's saved tags as a swipeable pager of TabFragment pages, with the tab labels taken
 * from the adapter's title list through a TabLayoutMediator. At first creation the adapter gets
 * the default tags, but only while the activity-scoped HomeViewModel has no titles yet. The
 * add-tag button opens EditTagActivity. An OK result re-reads the saved tags file and rebuilds
 * every page when that list differs from the current titles. The search box jumps to the search
 * tab by flagging SearchViewModel and then selecting the bottom-navigation item.
 */
package com.vellelio.imagesearch.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.databinding.FragmentHomeBinding;
import com.vellelio.imagesearch.ui.activity.EditTagActivity;
import com.vellelio.imagesearch.ui.adapter.HomeViewPager2Adapter;
import com.vellelio.imagesearch.ui.search.SearchViewModel;
import com.vellelio.imagesearch.util.DataLoadUtil;
import com.vellelio.imagesearch.util.DataSaveFileUtil;
import com.vellelio.imagesearch.util.LCQueryUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

    private FragmentHomeBinding binding;
    private ActivityResultLauncher<Intent> editTagLauncher;

    private HomeViewModel homeViewModel;
    private HomeViewPager2Adapter viewPagerAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, so this view model and its lists outlive this fragment's view
        // and are found again when the view is rebuilt.
        homeViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);

        //获取binding，解析布局
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        CoordinatorLayout root = binding.getRoot();

        TabLayout tabLayout = binding.tabLayout;
        ViewPager2 viewPager = binding.viewPager;

        //设置搜索按钮点击事件（跳转搜索界面）
        binding.mainSearchBox.setOnClickListener(v -> changeToSearchFragment());

        //添加标签按钮点击事件
        binding.addTag.setOnClickListener(v -> openEditTagActivity());

        //初始化ViewPager2
        viewPagerAdapter = new HomeViewPager2Adapter(this, homeViewModel);
        viewPager.setAdapter(viewPagerAdapter);
        //设置缓存的页面数量
        viewPager.setOffscreenPageLimit(3);

        //初始化标签列表
        initTabs();
        //绑定ViewPager2
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(viewPagerAdapter.getTitleList().get(position)));
        // Attaching labels each tab from the adapter's title at that position, and the mediator
        // relabels the tabs whenever the adapter reports a data change, as updateTabs does.
        tabLayoutMediator.attach();

        //页面跳转后的回馈处理
        editTagLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only RESULT_OK leads to a reload, and updateTabs reads the saved tags file
                    // itself, so the returned key does not decide what is shown.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // There are no request codes
                        Intent data = result.getData();
                        String key = data.getStringExtra("RESULT_KEY");

                        //更新标签
                        updateTabs();
                    }
                });

        return root;
    }

    /**
     * 点击搜索框，跳转到搜索界面
     */
    private void changeToSearchFragment() {
        //调用搜索界面viewmodel，并设置fromHome为true
        new ViewModelProvider(requireActivity()).get(SearchViewModel.class).setFromHome(true);
        //设置底部导航栏
        BottomNavigationView navView = getActivity().findViewById(R.id.nav_view);
        // The fromHome flag is set on the activity-scoped SearchViewModel before the switch, and
        // selecting the item moves the bottom navigation to the search destination as a tap would.
        navView.setSelectedItemId(R.id.navigation_search);
    }

    /**
     * 初始化已收藏标签列表
     */
    private void initTabs() {
        //初始化值
        if (homeViewModel.getTitleList().size() == 0) {
            // Defaults are added only while the title list is empty, so coming back to this
            // fragment does not add them a second time.
            for (String tag : DataLoadUtil.loadDefaultTags(getContext())) {
                //注意这里是ViewPagerAdapter，而不是tabLayout.addTab()
                viewPagerAdapter.addFragment(TabFragment.newInstance(tag), tag);
            }
        }
    }

    /**
     * 更新已收藏标签列表
     */
    private void updateTabs() {
        ArrayList<String> newTagList = (ArrayList) DataSaveFileUtil.getDataByObjectList(getContext(), DataSaveFileUtil.MineTagsFileName);
        // A missing or empty file leaves the current tabs as they are.
        if (newTagList != null && newTagList.size() > 0) {

            //检查并保存云端关键字
            LCQueryUtil.checkAndSaveKeyList(getContext(), newTagList);

            //只有列表不相等的时候才更新，否则每次切换都会初始化
            if (!newTagList.equals(viewPagerAdapter.getTitleList())) {
                // Example: tabs [a, b] against a file of [a, c] are unequal, so both pages are
                // dropped and a, c are added afresh; an equal list skips all of this.
                viewPagerAdapter.removeFragmentAll();

                //标签需要全部重新添加，否则序号对不上
                for (String tag : newTagList) {
                    //注意这里是ViewPagerAdapter，而不是tabLayout.addTab()
                    viewPagerAdapter.addFragment(TabFragment.newInstance(tag), tag);
                }
                viewPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 页面标签编辑页面
     */
    void openEditTagActivity() {
        Intent intent = new Intent(getContext(), EditTagActivity.class);
        editTagLauncher.launch(intent);//打开并等待回调
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding holds views that go away with this view, while the fragment itself may live
        // on.
        binding = null;
    }
}
