/*
 * Keeps the catalog screen's rows, next page number and random offset across configuration
 * changes. The list is created once, so getDataList always returns the same ArrayList the adapter
 * holds, and it is changed in place. nextPage starts at 1, and randomSkip -1 means no offset has
 * been chosen yet.
 */
package com.vellelio.imagesearch.ui.activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vellelio.imagesearch.model.Image;

import java.util.ArrayList;

public class CatalogPhotoViewModel extends ViewModel {
    private final MutableLiveData<ArrayList<Image>> dataList;
    private final MutableLiveData<Integer> nextPage;

    private int randomSkip = -1;

    public CatalogPhotoViewModel() {
        dataList = new MutableLiveData<>();
        // setValue runs in the constructor so getDataList never returns null.
        dataList.setValue(new ArrayList<>());

        nextPage = new MutableLiveData<>();
        nextPage.setValue(1);
    }

    public int getRandomSkip() {
        return randomSkip;
    }

    public void setRandomSkip(int skipNumber) {
        randomSkip = skipNumber;
    }

    public ArrayList<Image> getDataList() {
        return dataList.getValue();
    }

    public void nextPageAdd() {
        // Uses setValue, which must be called on the main thread; getValue is non-null because the
        // constructor set 1.
        nextPage.setValue(nextPage.getValue() + 1);
    }

    public void setNextPage(int value) {
        nextPage.setValue(value);
    }

    public Integer getNextPage() {
        return nextPage.getValue();
    }
}
