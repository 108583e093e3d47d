/*
 * Calls a callback when a list laid out by GridLayoutManager stops scrolling with its last item
 * visible. onScrolled records the last visible position during a scroll, and onScrollStateChanged
 * checks it once the list goes idle, so the callback runs at most once per stop.
 */
package com.vellelio.imagesearch.ui.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表底部监听
 * <p>
 * step 1, 先使用callback = new AutoLoadCallBack(),构造类
 * step 2, 通过mRecyclerView.addOnScrollListener( new OnScrollListener4GridLayout(callback) );来使用
 * <p>
 * 也可以直接使用一和二，可以比如直接重写AutoLoadCallBack中的方法。
 */
public class OnScrollListener4GridLayout extends RecyclerView.OnScrollListener {

    private AutoLoadCallBack mCallback;
    /**
     * This holds the last visible adapter position from the most recent scroll and starts at 0.
     */
    private int lastVisibleItem;

    public OnScrollListener4GridLayout(AutoLoadCallBack callback) {
        this.mCallback = callback;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Example: with 20 items, the callback runs only if position 19 was visible when
            // scrolling stopped.
            if (lastVisibleItem + 1 == recyclerView.getAdapter().getItemCount()) {
                mCallback.execute();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The cast requires a GridLayoutManager; any other layout manager throws
        // ClassCastException here.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
    }

    public interface AutoLoadCallBack {
        void execute();
    }

}
