/*
 * Builds the user tab: two ListViews backed by SimpleAdapter maps keyed "pic" and "title", whose
 * click handlers dispatch on row position, so the list builders and the handlers must stay in the
 * same order. Creating the view also clears the user badge on the activity's bottom navigation. It
 * runs an automatic update check only while the ViewModel's stored result is still null. It shows
 * a preloaded banner ad and then preloads the next one. The view binding is released in
 * onDestroyView, but the banner ad is destroyed later, in onDestroy.
 */
package com.vellelio.imagesearch.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.ad.TTAdLoader;
import com.vellelio.imagesearch.autoupdate.AppInfo;
import com.vellelio.imagesearch.autoupdate.AutoUpdate;
import com.vellelio.imagesearch.databinding.FragmentUserBinding;
import com.vellelio.imagesearch.ui.activity.AboutActivity;
import com.vellelio.imagesearch.ui.activity.FeedbackActivity;
import com.vellelio.imagesearch.ui.activity.SettingsActivity;
import com.vellelio.imagesearch.ui.activity.UserFavoriteActivity;
import com.vellelio.imagesearch.util.Constant;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserFragment extends Fragment {
    
    private FragmentUserBinding binding;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // Scoped to this fragment, so the stored update result outlives view recreation and keeps
        // the automatic check from repeating.
        UserViewModel userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        
        binding = FragmentUserBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        
        ListView listViewUser = root.findViewById(R.id.listView_User);
        ListView listViewApp = root.findViewById(R.id.listView_Info);
        // The from and to arrays pair each map key with a view id: "pic" fills image_item_icon and
        // "title" fills text_title.
        listViewUser.setAdapter(new SimpleAdapter(getContext(), getUserDataList(), R.layout.list_mine_user_item, new String[]{"pic", "title"}, new int[]{R.id.image_item_icon, R.id.text_title}));
        listViewUser.setOnItemClickListener((adapterView, view, position, l) -> {
            // getUserDataList builds only row 0 (favorites), so no other position is handled.
            if (position == 0) {
                Intent intent = new Intent(getContext(), UserFavoriteActivity.class);
                startActivity(intent);
            }
        });
        
        listViewApp.setAdapter(new SimpleAdapter(getContext(), getAppDataList(), R.layout.list_mine_user_item, new String[]{"pic", "title"}, new int[]{R.id.image_item_icon, R.id.text_title}));
        listViewApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the insertion order in getAppDataList: 0 settings, 1 feedback,
                // 2 check update, 3 about. Adding or reordering rows there needs matching cases
                // here.
                switch (position) {
                    case 0:
                        // 设置
                        startActivity(new Intent(getActivity(), SettingsActivity.class));
                        break;
                    case 1:
                        // 反馈
                        openFeedback();
                        break;
                    case 2:
                        // 检查更新
                        AutoUpdate.checkUpdate(getContext(), (boolean haveUpdate, AppInfo appInfo, AppInfo oldAppInfo) -> {
                            if (haveUpdate) {
                                AutoUpdate.checkUpdateByUI(getContext());
                            } else {
                                Constant.printToast(getContext(), "当前已是最新版本！");
                            }
                        });
                        break;
                    case 3:
                        // 关于
                        startActivity(new Intent(getActivity(), AboutActivity.class));
                        break;
                }
            }
        });
        
        // ICP备案
        binding.textIcp.setOnClickListener(v -> {
            // Uses an implicit ACTION_VIEW intent for the ICP filing site, so the system picks an
            // installed browser to handle it.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("https://beian.miit.gov.cn/");
            intent.setData(content_url);
            startActivity(intent);
        });
        
        // Null means no check result has been stored yet; once the callback stores true or false,
        // later view creations skip this block.
        if (userViewModel.haveUpdate().getValue() == null) {
            // 自动检测更新
            AutoUpdate.checkUpdate(getContext(), (boolean haveUpdate, AppInfo appInfo, AppInfo oldAppInfo) -> {
                userViewModel.setHaveUpdate(haveUpdate);
                // The update UI step runs after every automatic result, whether or not an update
                // was reported.
                AutoUpdate.checkUpdateByUI(getContext());
            });
        }
        
        // The badge is cleared each time this view is created, provided the activity has a
        // navigation bar with this id.
        BottomNavigationView navView = getActivity().findViewById(R.id.nav_view);
        if (navView != null) {
            navView.removeBadge(R.id.navigation_user);
        }
        
        // Must run after the binding is inflated, because loadBannerAd reads the banner container
        // from it.
        loadBannerAd();
        
        return root;
    }
    
    /**
     * 获取APP信息界面
     *
     * @return 列表数据
     */
    private List<? extends Map<String, ?>> getAppDataList() {
        List<Map<String, Object>> appDataList = new ArrayList<>();
        Map<String, Object> settingsMap = new HashMap<>();
        settingsMap.put("pic", R.drawable.baseline_settings_128);
        settingsMap.put("title", "设置");
        appDataList.add(settingsMap);
        Map<String, Object> feedbackMap = new HashMap<>();
        feedbackMap.put("pic", R.drawable.baseline_feedback_64);
        feedbackMap.put("title", "反馈");
        appDataList.add(feedbackMap);
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("pic", R.drawable.user_check_update);
        updateMap.put("title", "检查更新");
        appDataList.add(updateMap);
        Map<String, Object> aboutMap = new HashMap<>();
        aboutMap.put("pic", R.drawable.baseline_info_24);
        aboutMap.put("title", "关于");
        appDataList.add(aboutMap);
        return appDataList;
    }
    
    /**
     * 获取用户信息界面列表
     *
     * @return 列表数据
     */
    private List<Map<String, Object>> getUserDataList() {
        List<Map<String, Object>> userDataList = new ArrayList<>();
        Map<String, Object> favoriteMap = new HashMap<>();
        favoriteMap.put("pic", R.mipmap.ic_launcher);
        favoriteMap.put("title", "我的收藏");
        userDataList.add(favoriteMap);
        return userDataList;
    }
    
    /**
     * 打开反馈界面
     */
    private void openFeedback() {
        // Does nothing when the app config or its feedback link is absent, so the row then has no
        // visible effect.
        if (Constant.appConfig != null && Constant.appConfig.getFeedbackLink() != null) {
            Intent intent = new Intent(getActivity(), FeedbackActivity.class);
            intent.putExtra("url", Constant.appConfig.getFeedbackLink());
            intent.putExtra("title", "用户反馈");
            startActivity(intent);
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the destroyed view hierarchy; loadBannerAd must not run
        // after this point because it reads the binding.
        binding = null;
    }
    
    /**
     * Holds the ad returned by the loader. The current one is passed back in on the next load and
     * destroyed in onDestroy.
     */
    private TTNativeExpressAd bannerAd;
    private ViewGroup bannerContainer;
    
    /**
     * 加载底部广告条
     */
    public void loadBannerAd() {
        bannerContainer = binding.bannerContainer;
        // Shows the preloaded banner in the container and keeps the returned ad, then starts
        // preloading another for the next call.
        bannerAd = TTAdLoader.showPreLoadBannerAd(getActivity(), bannerAd, bannerContainer);
        TTAdLoader.preLoadBannerAd(getActivity());
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        
    }
}
