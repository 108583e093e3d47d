/*
 * Home-page list adapter that mixes three row kinds chosen from each Image's type: TYPE_MAD items
 * get a title and image row, TYPE_AD items get a FrameLayout that hosts an already loaded
 * TTNativeExpressAd view, and every other type gets an image-only row. getItemViewType supplies
 * the type, onCreateViewHolder picks the layout from it, and onBindViewHolder fills the holder by
 * its class. Image and titled rows forward taps to the optional OnItemClickListener with the
 * layout position; this adapter sets no click listener on ad rows. The list is shared by reference
 * with the caller, who must notify the adapter after changing it.
 */
package com.vellelio.imagesearch.ui.adapter;

import static com.vellelio.imagesearch.model.Image.TYPE.TYPE_AD;
import static com.vellelio.imagesearch.model.Image.TYPE.TYPE_MAD;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.ad.TTAdLoader;
import com.vellelio.imagesearch.model.Image;
import com.vellelio.imagesearch.util.Constant;

import java.util.ArrayList;

/**
 * 首页列表适配器
 */
public class TabRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holder for the default image-only row, used for any type not matched as MAD or AD.
     */
    class ImgViewHolder extends  RecyclerView.ViewHolder {
        ImageView image;
        public ImgViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image_item);
        }
    }
    /**
     * Holder whose FrameLayout receives the express ad view at bind time; the layout itself has no
     * ad content.
     */
    class ADViewHolder extends  RecyclerView.ViewHolder {

        FrameLayout adView;

        public ADViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);
        }
    }

    /**
     * Holder for titled rows, filled the same way as image rows plus a title.
     */
    class MADViewHolder extends  RecyclerView.ViewHolder {

        TextView title;
        ImageView image;

        public MADViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            image = view.findViewById(R.id.image);
        }
    }

    /**
     * Read by each click handler at tap time, so it may be set after binding; null makes taps do
     * nothing.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    /**
     * Caller's list, not copied; every index passed to the adapter reads straight from it.
     */
    private final ArrayList<Image> dataList;
    private OnItemClickListener mOnItemClickListener;

    public TabRecyclerViewAdapter(ArrayList<Image> list) {
        this.dataList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // TYPE_MAD is tested before TYPE_AD, and any remaining value, including an unknown one,
        // falls through to the image layout.
        if (viewType == TYPE_MAD.type()) {
            return new MADViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.img_list_item_myad, parent, false));
        }else if (viewType == TYPE_AD.type()) {
            return new ADViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.img_list_item_ad, parent, false));
        } else {
            return new ImgViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.img_list_item_fixed, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImgViewHolder) {
            ImgViewHolder viewHolder = (ImgViewHolder) holder;
            Constant.loadImage(viewHolder.image.getContext(), dataList.get(position), viewHolder.image);
            viewHolder.itemView.setOnClickListener(v -> {
                // Layout position at tap time, since the holder may have moved after this bind.
                int currentPosition = viewHolder.getLayoutPosition();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemViewClick(viewHolder.itemView, currentPosition);
                }
            });
        } else if (holder instanceof MADViewHolder) {
            MADViewHolder viewHolder = (MADViewHolder) holder;
            Constant.loadImage(viewHolder.image.getContext(), dataList.get(position), viewHolder.image);
            viewHolder.title.setText(dataList.get(position).getTitle());
            viewHolder.itemView.setOnClickListener(v -> {
                int currentPosition = viewHolder.getLayoutPosition();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemViewClick(viewHolder.itemView, currentPosition);
                }
            });
        } else if (holder instanceof ADViewHolder) {
            ADViewHolder viewHolder = (ADViewHolder) holder;
            // Ad rows carry a loaded express ad instead of an image. When it is null, the container
            // is emptied, so a recycled one does not show the view it last held.
            TTNativeExpressAd adObject = dataList.get(position).getAdView();
            if (adObject != null) {
                // Called on every bind of a row that has an ad, before the ad view is attached to
                // the container.
                TTAdLoader.setFlowView20Size(viewHolder.itemView.getContext(), viewHolder.adView, true);
                //获取广告视图
                View expressAdView = adObject.getExpressAdView();
                //ViewHolder复用时，先把广告视图从原父布局中移除，并清空adView
                ViewParent vParent = expressAdView.getParent();
                // A View can have only one parent, and addView throws IllegalStateException if it
                // still has one; the same ad object can still sit in another holder's container
                // after scrolling.
                if (vParent != null) {
                    ((ViewGroup) vParent).removeView(expressAdView);
                }

                // Clears any ad view left from this holder's previous binding, so the container
                // ends up with exactly this one child.
                viewHolder.adView.removeAllViews();
                viewHolder.adView.addView(expressAdView);
            } else {
                viewHolder.adView.removeAllViews();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This value becomes the viewType given to onCreateViewHolder; RecyclerView reuses holders
        // only between rows with equal values.
        return dataList.get(position).getType().type();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Receives the tapped row's root view and its layout position; ad rows never call it.
     */
    public interface OnItemClickListener {

        void onItemViewClick(View view, int position);

    }
}
