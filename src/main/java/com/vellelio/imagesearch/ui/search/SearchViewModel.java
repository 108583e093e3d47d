/*
 * Keeps the search screen's state in LiveData holders so it outlives the fragment's view: which
 * panel shows, the result list, the next page number, the history tags and a one-shot from-home
 * flag. The list and the history are created by their getters, the history being read from a file
 * on first access, and each history change writes the whole list back through DataSaveFileUtil.
 * The history mutators, addDataList and clearDataList use the held value directly, so the matching
 * getter must have run first.
 */
package com.vellelio.imagesearch.ui.search;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vellelio.imagesearch.model.Image;
import com.vellelio.imagesearch.util.DataSaveFileUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Objects;

/**
 * 搜索页面ViewModel
 */
public class SearchViewModel extends ViewModel {

    // 是否展示查询结果
    private final MutableLiveData<Boolean> showResult;

    // 当前列表数据
    private final MutableLiveData<ArrayList<Image>> dataList;

    // 搜索历史标签记录
    private final MutableLiveData<LinkedList<String>> historyTags;

    /**
     * Pages are 1-based; the constructor sets 1, so nextPageAdd and getNextPage never see null.
     */
    private final MutableLiveData<Integer> nextPage;

    // 是否来自于Home页面
    private final MutableLiveData<Boolean> fromHome;

    public SearchViewModel() {
        showResult = new MutableLiveData<>();

        dataList = new MutableLiveData<>();

        historyTags = new MutableLiveData<>();

        nextPage = new MutableLiveData<>();
        nextPage.setValue(1);

        fromHome = new MutableLiveData<>();
        fromHome.setValue(false);
    }

    /**
     * Defaults to false, the search panel, when nothing was set yet.
     */
    public boolean getShowResult() {
        if (showResult.getValue() == null)
            showResult.setValue(false);
        return showResult.getValue();
    }

    public ArrayList<Image> getDataList() {
        if (dataList.getValue() == null)
            dataList.setValue(new ArrayList<>());
        return dataList.getValue();
    }

    /**
     * The file is read only on the first call, which is the only use of the context; later calls
     * return the same held list, so callers changing it change the stored state.
     */
    public LinkedList<String> getHistoryTags(Context context) {
        if (historyTags.getValue() == null)
            historyTags.setValue(
                    (LinkedList<String>) DataSaveFileUtil.getDataByObject(
                            context,
                            new LinkedList<String>(),
                            DataSaveFileUtil.SearchHistoryFileName
                    )
            );
        return historyTags.getValue();
    }

    /**
     * LiveData setValue has to be called on the main thread, as it is from the fragment.
     */
    public void showResult(boolean show) {
        showResult.setValue(show);
    }

    public void addDataList(ArrayList<Image> list) {
        dataList.getValue().addAll(list);
    }

    /**
     * New tags go to the front, so the list stays newest first, and the whole list is saved each
     * time.
     */
    public void addHistoryTag(Context context, String tagName) {
        historyTags.getValue().addFirst(tagName);

        // 保存
        DataSaveFileUtil.saveDataByObject(
                context,
                DataSaveFileUtil.SearchHistoryFileName,
                Objects.requireNonNull(historyTags.getValue())
        );
    }

    public void clearHistoryTag(Context context) {
        historyTags.getValue().clear();

        // 保存
        DataSaveFileUtil.saveDataByObject(
                context,
                DataSaveFileUtil.SearchHistoryFileName,
                Objects.requireNonNull(historyTags.getValue())
        );
    }

    public void removeHistoryTag(Context context, String tag) {
        historyTags.getValue().remove(tag);

        // 保存
        DataSaveFileUtil.saveDataByObject(
                context,
                DataSaveFileUtil.SearchHistoryFileName,
                Objects.requireNonNull(historyTags.getValue())
        );
    }

    public void clearDataList() {
        dataList.getValue().clear();
    }

    /**
     * Called only after a non-empty page, so the number always points at the page still to fetch.
     */
    public void nextPageAdd() {
        nextPage.setValue(nextPage.getValue() + 1);
    }

    public void setNextPage(int nextPage) {
        this.nextPage.setValue(nextPage);
    }

    public Integer getNextPage() {
        return nextPage.getValue();
    }

    public void setFromHome(boolean fromHome) {
        this.fromHome.setValue(fromHome);
    }

    public boolean isFromHome() {
        // Unboxing is safe because the constructor and setFromHome only ever store non-null
        // values.
        return this.fromHome.getValue();
    }

    public void resetFromHome() {
        this.fromHome.setValue(false);
    }
}
