/*
 * Keeps the item list of one catalog tab, with catalogs and ad entries mixed, as the value of a
 * LiveData used as a plain mutable holder.
 */
package com.vellelio.imagesearch.ui.catalog;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vellelio.imagesearch.model.Catalog;

import java.util.ArrayList;

public class CatalogTabViewModel extends ViewModel {

    private final MutableLiveData<ArrayList<Catalog>> dataList;

    public CatalogTabViewModel() {
        dataList = new MutableLiveData<>();
        dataList.setValue(new ArrayList<>());
    }

    public ArrayList<Catalog> getDataList() {
        // Puts a new empty list in place if the value is null, so callers never get null.
        if (dataList.getValue() == null) {
            dataList.setValue(new ArrayList<Catalog>());
        }
        return dataList.getValue();
    }


}
