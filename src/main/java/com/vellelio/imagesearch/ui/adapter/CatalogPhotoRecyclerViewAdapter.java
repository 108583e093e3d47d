/*
 * Feeds a RecyclerView from a list of Image items that mixes photos, promo cards and SDK express
 * ads, with each item's type code picking one of three layouts. getItemViewType returns that code,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills the holder it finds
 * by class. Any code other than the two ad codes becomes a plain photo cell. Clicks on photo and
 * promo cells go to one optional listener set through setOnItemClickListener, and ad cells get no
 * click handler here.
 */
package com.vellelio.imagesearch.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.ad.TTAdLoader;
import com.vellelio.imagesearch.model.Image;
import com.vellelio.imagesearch.util.Constant;

import java.util.ArrayList;

public class CatalogPhotoRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * This is the caller's own list object, not a copy. The adapter never adds or removes items,
     * so sizes and positions follow the caller's edits, and the caller must notify the adapter
     * after making them.
     */
    private final ArrayList<Image> dataList;

    public CatalogPhotoRecyclerViewAdapter(ArrayList<Image> list) {
        dataList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Codes other than the two ad codes fall through to the fixed-size photo layout, so every
        // type code gets a holder.
        if (viewType == Image.TYPE.TYPE_MAD.type()) {
            return new MADViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.img_list_item_myad, parent, false));
        } else if (viewType == Image.TYPE.TYPE_AD.type()) {
            return new ADViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.img_list_item_ad, parent, false));
        } else {
            return new ImgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.img_list_item_fixed, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImgViewHolder) {
            ImgViewHolder imgViewHolder = (ImgViewHolder) holder;
            Constant.loadImage(imgViewHolder.image.getContext(), dataList.get(position), imgViewHolder.image);

            // The listener reads getLayoutPosition when the click happens instead of capturing
            // position at bind time. A holder that has since moved therefore reports where it sits
            // now. While the listener is null, the click does nothing.
            imgViewHolder.itemView.setOnClickListener(v -> {
                int pos = imgViewHolder.getLayoutPosition();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemViewClick(imgViewHolder.itemView, pos);
                }
            });
        } else if (holder instanceof MADViewHolder) {
            MADViewHolder madViewHolder = (MADViewHolder) holder;
            Constant.loadImage(madViewHolder.image.getContext(), dataList.get(position), madViewHolder.image);
            madViewHolder.title.setText(dataList.get(position).getTitle());
            madViewHolder.itemView.setOnClickListener(v -> {
                int pos = madViewHolder.getLayoutPosition();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemViewClick(madViewHolder.itemView, pos);
                }
            });
        } else if (holder instanceof ADViewHolder) {
            ADViewHolder adViewHolder = (ADViewHolder) holder;
            // An item with no ad view leaves the cell's container untouched.
            TTNativeExpressAd ttAd = dataList.get(position).getAdView();
            if (ttAd != null) {
                TTAdLoader.setFlowView20Size(adViewHolder.itemView.getContext(), adViewHolder.adView, true);
                View adView = ttAd.getExpressAdView();
                // A view can have only one parent, so the ad view is first detached from the cell
                // that showed it before. Without this, addView would throw.
                ViewParent viewParent = adView.getParent();
                if (viewParent != null) {
                    ((ViewGroup) viewParent).removeView(adView);
                }
                // Clearing the container first keeps exactly one ad in the cell when a recycled
                // holder still holds another ad's view.
                adViewHolder.adView.removeAllViews();
                adViewHolder.adView.addView(adView);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The item's type code doubles as the view type, so it must match the codes tested in
        // onCreateViewHolder.
        return dataList.get(position).getType().type();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ImgViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ImgViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image_item);
        }
    }

    class ADViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adView;

        public ADViewHolder(View v) {
            super(v);
            adView = v.findViewById(R.id.ad_view);
        }
    }

    class MADViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;

        public MADViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            image = v.findViewById(R.id.image);
        }
    }

    /**
     * This is null until setOnItemClickListener is called, and clicks are ignored meanwhile.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemViewClick(View view, int position);
    }
}
