/*
 * Adapter for the favorites list, built like the search adapter: an item whose type equals
 * TYPE_IMAGE gets an image-only row, and any other type gets a titled row. The item type drives
 * both layout choice and binding, and both row kinds send taps to one optional listener. It
 * accepts any List and keeps the caller's reference, so the caller must notify it after editing
 * that list.
 */
package com.vellelio.imagesearch.ui.adapter;

import static com.vellelio.imagesearch.model.Image.TYPE.TYPE_IMAGE;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.model.Image;
import com.vellelio.imagesearch.util.Constant;

import java.util.List;

/**
 * 收藏列表适配器
 */
public class UserFavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holder for image-only rows, with the image view cached at creation.
     */
    class ImgViewHolder extends  RecyclerView.ViewHolder {
        ImageView image;
        public ImgViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image_item);
        }
    }

    /**
     * Holder used for all non-image types, with title and image cached.
     */
    class ADViewHolder extends  RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        public ADViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            image = view.findViewById(R.id.image);
        }
    }

    /**
     * Taps read this field when they happen, so replacing it later affects rows already bound.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    private final List<Image> dataList;
    private OnItemClickListener mOnItemClickListener;

    public UserFavoriteAdapter(List<Image> list) {
        this.dataList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only TYPE_IMAGE's value selects the image layout; every other viewType gets the titled
        // one.
        if (viewType == TYPE_IMAGE.type()) {
            return new ImgViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.img_list_item_fixed, parent, false));
        } else {
            return new ADViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.img_list_item_myad, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides the branch, matching the layout that onCreateViewHolder chose
        // from the same type.
        if (holder instanceof ImgViewHolder) {
            ImgViewHolder viewHolder = (ImgViewHolder) holder;
            Constant.loadImage(viewHolder.image.getContext(), dataList.get(position), viewHolder.image);
            viewHolder.itemView.setOnClickListener(v -> {
                // Read at tap time so the position stays correct after items shift.
                int currentPosition = viewHolder.getLayoutPosition();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemViewClick(viewHolder.itemView, currentPosition);
                }
            });
        } else if (holder instanceof ADViewHolder) {
            ADViewHolder viewHolder = (ADViewHolder) holder;
            Constant.loadImage(viewHolder.image.getContext(), dataList.get(position), viewHolder.image);
            viewHolder.title.setText(dataList.get(position).getTitle());
            viewHolder.itemView.setOnClickListener(v -> {
                int currentPosition = viewHolder.getLayoutPosition();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemViewClick(viewHolder.itemView, currentPosition);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The returned type is what onCreateViewHolder receives, and holders are recycled only
        // among rows sharing it.
        return dataList.get(position).getType().type();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Tap callback carrying the row view and its current layout position.
     */
    public interface OnItemClickListener {

        void onItemViewClick(View view, int position);

    }
}
