/*
 * Calls a callback when a list laid out by StaggeredGridLayoutManager stops scrolling with its
 * last item on screen. Each column ends at a different position, so onScrolled asks for the last
 * visible position in every column and keeps the largest. onScrollStateChanged compares that
 * number with the item count once scrolling goes idle.
 */
package com.vellelio.imagesearch.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.vellelio.imagesearch.model.Image;

import java.util.ArrayList;

/**
 * 列表底部监听
 * <p>
 * step 1, 先使用callback = new AutoLoadCallBack(),构造类
 * step 2, 通过mRecyclerView.addOnScrollListener( new OnScrollListener4StaggeredGridLayout(callback, data) );来使用
 * <p>
 * 也可以直接使用一和二，可以比如直接重写AutoLoadCallBack中的方法。
 */
public class OnScrollListener4StaggeredGridLayout extends RecyclerView.OnScrollListener {

    private AutoLoadCallBack mCallback;
    private int lastVisibleItem;
    /**
     * 每一列最后一个可见项的位置
     */
    private int[] lastPositions;
    private ArrayList<Image> dataList;

    public OnScrollListener4StaggeredGridLayout(AutoLoadCallBack callback, ArrayList<Image> data) {
        this.mCallback = callback;
        this.dataList = data;
        // The array starts with two slots, and onScrolled enlarges it if the manager has more
        // spans.
        lastPositions = new int[2];
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // This matches only when the largest visible position is the final index, for example
            // 19 out of 20 items.
            if (lastVisibleItem + 1 == recyclerView.getAdapter().getItemCount()) {
                mCallback.execute();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Other layout managers are ignored, which leaves lastVisibleItem at its previous value.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) layoutManager;
            // findLastVisibleItemPositions needs an array at least as long as the span count, so a
            // grid with more columns gets a new array.
            if (lastPositions == null || lastPositions.length < staggeredManager.getSpanCount()) {
                lastPositions = new int[staggeredManager.getSpanCount()];
            }
            staggeredManager.findLastVisibleItemPositions(lastPositions);
            lastVisibleItem = findMax(lastPositions);
        }
    }

    private int findMax(int[] lastPositions) {
        // Example: columns ending at 17 and 19 give 19, so with 20 items the callback runs.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public interface AutoLoadCallBack {
        void execute();
    }
}
