/*
 * Holds two lists, tab fragments and catalogs, each wrapped in a LiveData and started empty in the
 * constructor.
 */
package com.vellelio.imagesearch.ui.catalog;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vellelio.imagesearch.model.Catalog;

import java.util.ArrayList;

public class CatalogViewModel extends ViewModel {

    private final MutableLiveData<ArrayList<CatalogTabFragment>> fragmentList;
    private final MutableLiveData<ArrayList<Catalog>> catalogList;

    public CatalogViewModel() {
        fragmentList = new MutableLiveData<>();
        fragmentList.setValue(new ArrayList<>());
        catalogList = new MutableLiveData<>();
        catalogList.setValue(new ArrayList<Catalog>());
    }

    public ArrayList<CatalogTabFragment> getFragmentList() {
        // Returns the held list itself, so changes made by callers alter the value without
        // notifying any observer.
        return fragmentList.getValue();
    }

    public ArrayList<Catalog> getCatalogList() {
        return catalogList.getValue();
    }

}
