/*
 * Holds the home pager's fragments, titles and ids, each as a list that the constructor sets to an
 * empty ArrayList so the getters do not return null. Callers change the returned lists in place,
 * so LiveData observers are not notified of those changes.
 */
package com.vellelio.imagesearch.ui.home;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

public class HomeViewModel extends ViewModel {

    private final MutableLiveData<ArrayList<Fragment>> fragmentList;
    private final MutableLiveData<ArrayList<String>> titleList;
    private final MutableLiveData<ArrayList<Long>> idList;

    public HomeViewModel() {
        fragmentList = new MutableLiveData<>();
        fragmentList.setValue(new ArrayList<>());

        titleList = new MutableLiveData<>();
        titleList.setValue(new ArrayList<>());

        idList = new MutableLiveData<>();
        idList.setValue(new ArrayList<>());
    }

    /**
     * Returns the stored list itself, so additions made through it are visible to every holder of
     * this view model.
     */
    public ArrayList<Fragment> getFragmentList() {
        return fragmentList.getValue();
    }

    public ArrayList<String> getTitleList() {
        return titleList.getValue();
    }

    public ArrayList<Long> getIdList() {
        return idList.getValue();
    }


}
