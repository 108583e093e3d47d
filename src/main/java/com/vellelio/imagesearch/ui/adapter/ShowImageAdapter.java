/*
 * Shows full-size previews of Image items in PhotoViews, with the list supplied through
 * ListAdapter's submitList and diffed by the callback given to the constructor. Items of
 * TYPE_IMAGE load from a URL built by Constant.buildGlideUrl with loading and failure drawables,
 * and a failed load reports the item's objectId through LCQueryUtil.updateImageReachable. Other
 * types load their cover value directly. A long press on any preview passes its objectId to
 * LCQueryUtil.deleteImage.
 */
package com.vellelio.imagesearch.ui.adapter;

import static com.vellelio.imagesearch.model.Image.TYPE.TYPE_IMAGE;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.model.Image;
import com.vellelio.imagesearch.util.Constant;
import com.vellelio.imagesearch.util.LCQueryUtil;
import com.github.chrisbanes.photoview.PhotoView;

import org.jetbrains.annotations.NotNull;

/**
 * 大图预览适配器
 */
public class ShowImageAdapter extends ListAdapter<Image, ShowImageAdapter.PhotoViewHolder> {

    class PhotoViewHolder extends  RecyclerView.ViewHolder {

        PhotoView photoView;
        public PhotoViewHolder(View view) {
            super(view);
            photoView = view.findViewById(R.id.photoView);
        }
    }

    public ShowImageAdapter() {
        super(new DiffUtil.ItemCallback<Image>() {
            @Override
            public boolean areItemsTheSame(@NonNull @NotNull Image oldItem, @NonNull @NotNull Image newItem) {
                // Identity check: only the same object instance counts as the same item, so an
                // equal Image rebuilt by a new query is treated as one removal plus one insertion.
                return oldItem == newItem;
            }

            @Override
            public boolean areContentsTheSame(@NonNull @NotNull Image oldItem, @NonNull @NotNull Image newItem) {
                // ListAdapter asks this only for pairs that passed areItemsTheSame; contents count
                // as unchanged when the two cover strings are equal.
                return oldItem.getCover().equals(newItem.getCover());
            }
        });
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.show_image_item,parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {

        // getItem reads from the list last committed by submitList, not from any list the caller
        // still holds.
        Image image = getItem(position);

        // The lambda captures this bind's image and each bind replaces it, so a recycled view
        // deletes the item it currently shows. Returning true consumes the long press.
        holder.photoView.setOnLongClickListener(v -> {
            LCQueryUtil.deleteImage(holder.itemView.getContext(), image.getObjectId());
            return true;
        });

        // Enum identity comparison; this branch is the only one with placeholder, error drawable
        // and failure reporting.
        if (image.getType() == TYPE_IMAGE) {
            Glide.with(holder.itemView)
                    .load(Constant.buildGlideUrl(image))
                    .placeholder(R.mipmap.pic_loading)
                    .error(R.mipmap.pic_failed)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable @org.jetbrains.annotations.Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Fires when the request fails. Returning false leaves Glide to show
                            // the error drawable as usual.
                            LCQueryUtil.updateImageReachable(holder.itemView.getContext(), image.getObjectId());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the drawable into the PhotoView
                            // itself.
                            return false;
                        }
                    })
                    .into(holder.photoView);
        } else {
            // Loads the raw cover value with no placeholder or error drawable, and failures here
            // are not reported.
            Glide.with(holder.itemView)
                    .load(image.getCover())
                    .into(holder.photoView);
        }

    }

}
