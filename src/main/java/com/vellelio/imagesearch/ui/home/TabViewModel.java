/*
 * Holds one tag page's state so that it outlives the page's view: the image list, the next page
 * number, the title, the app config and a random skip, where -1 means no offset has been chosen
 * yet. The constructor gives the list an empty ArrayList and the page counter 1, so their getters
 * can be used at once. The app config starts as null. The list is changed in place by the
 * fragment, so those changes do not notify LiveData observers. When the view model is cleared, ad
 * views held by rows are destroyed.
 */
package com.vellelio.imagesearch.ui.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vellelio.imagesearch.model.AppConfig;
import com.vellelio.imagesearch.model.Image;

import java.util.ArrayList;

public class TabViewModel extends ViewModel {
    private int randomSkip;//随机跳过的条数，-1表示尚未生成
    private final MutableLiveData<ArrayList<Image>> dataList;
    private final MutableLiveData<Integer> nextPage;
    private final MutableLiveData<String> title;
    private final MutableLiveData<AppConfig> appconfig;

    public TabViewModel() {
        randomSkip = -1;

        dataList = new MutableLiveData<>();
        dataList.setValue(new ArrayList<>());

        nextPage = new MutableLiveData<>();
        nextPage.setValue(1);

        title = new MutableLiveData<>();
        title.setValue("");

        appconfig = new MutableLiveData<>();
        appconfig.setValue(null);
    }

    public int getRandomSkip() {
        return randomSkip;
    }

    public void setRandomSkip(int randomSkip) {
        this.randomSkip = randomSkip;
    }

    public ArrayList<Image> getDataList() {
        return dataList.getValue();
    }

    public void nextPageAdd() {
        // Relies on the counter never being null, which the constructor ensures by starting it at
        // 1.
        nextPage.setValue(nextPage.getValue() + 1);
    }

    public void nextPageReset() {
        nextPage.setValue(1);
    }

    public void setNextPage(int nextPage) {
        this.nextPage.setValue(nextPage);
    }

    public Integer getNextPage() {
        return nextPage.getValue();
    }

    public String getTitle() {
        return title.getValue();
    }

    public void setTitle(String title) {
        this.title.setValue(title);
    }

    public AppConfig getAppConfig() {
        return appconfig.getValue();
    }

    public void setAppConfig(AppConfig config) {
        this.appconfig.setValue(config);
    }

    /**
     * Runs when the owning fragment is finally destroyed, not when only its view is rebuilt.
     */
    @Override
    protected void onCleared() {
        // Loaded feed ads go with the rows that hold them.
        for (Image image : getDataList()) {
            if (image.getAdView() != null) image.getAdView().destroy();
        }
    }
}
