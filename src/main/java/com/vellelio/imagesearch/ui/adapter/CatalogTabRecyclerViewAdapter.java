/*
 * Drives a catalog list whose Catalog items are headings, catalog cards, two kinds of promo card
 * and footers, using each item's type code as the view type. onCreateViewHolder picks a layout for
 * each code, and onBindViewHolder fills the holder it finds by class. Cards and promo cards get a
 * cover, a name and a click handler, headings get only a name, and footers stay as inflated. Both
 * promo codes share one layout and one holder class, so they look and behave alike. Clicks go to
 * one optional listener, which receives the holder's current layout position.
 */
package com.vellelio.imagesearch.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.model.Catalog;
import com.vellelio.imagesearch.util.Constant;

import java.util.ArrayList;

public class CatalogTabRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final ArrayList<Catalog> dataList;

    public CatalogTabRecyclerViewAdapter(ArrayList<Catalog> list) {
        dataList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Catalog.TYPE.TYPE_CATALOG.type()) {
            return new CatalogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.catalog_list_item, parent, false));
        } else if (viewType == Catalog.TYPE.TYPE_AD.type()) {
            // The ad and promo codes both inflate img_list_item_myad into ADViewHolder, so
            // onBindViewHolder cannot tell them apart.
            return new ADViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.img_list_item_myad, parent, false));
        } else if (viewType == Catalog.TYPE.TYPE_MAD.type()) {
            return new ADViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.img_list_item_myad, parent, false));
        } else if (viewType == Catalog.TYPE.TYPE_HEAD.type()) {
            return new CatalogHeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.catalog_list_item_head, parent, false));
        } else if (viewType == Catalog.TYPE.TYPE_FOOT.type()) {
            return new CatalogFootViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.catalog_list_item_foot, parent, false));
        }
        // This is reached only for a type code outside the five tested above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CatalogViewHolder) {
            CatalogViewHolder catalogHolder = (CatalogViewHolder) holder;
            // Cover and name both come from the list item at the bound position.
            Constant.loadImage(catalogHolder.image.getContext(), dataList.get(position).getCover(), catalogHolder.image);
            catalogHolder.name.setText(dataList.get(position).getName());

            catalogHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind, so inserts or
                    // removals made after binding still report the tapped item's current slot.
                    int pos = catalogHolder.getLayoutPosition();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(catalogHolder.itemView, pos);
                    }
                }
            });
        } else if (holder instanceof ADViewHolder) {
            ADViewHolder adViewHolder = (ADViewHolder) holder;
            // Promo cards read the same cover and name fields as catalog cards.
            Constant.loadImage(adViewHolder.image.getContext(), dataList.get(position).getCover(), adViewHolder.image);
            adViewHolder.title.setText(dataList.get(position).getName());
            adViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = adViewHolder.getLayoutPosition();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(adViewHolder.itemView, pos);
                    }
                }
            });
        } else if (holder instanceof CatalogHeadViewHolder) {
            CatalogHeadViewHolder headViewHolder = (CatalogHeadViewHolder) holder;
            // Headings show only the name and get no click handler, so tapping one never reaches
            // the listener.
            headViewHolder.name.setText(dataList.get(position).getName());
        } else if (holder instanceof CatalogFootViewHolder) {
            // Footers bind no data and are shown as inflated.
            CatalogFootViewHolder footViewHolder = (CatalogFootViewHolder) holder;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The type code doubles as the view type, so it must equal one of the five codes tested in
        // onCreateViewHolder.
        return dataList.get(position).getType().type();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class CatalogViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;

        public CatalogViewHolder(View v) {
            super(v);
            // These title and image ids are looked up inside catalog_list_item, the layout these
            // holders are built from.
            name = v.findViewById(R.id.title);
            image = v.findViewById(R.id.image);
        }
    }

    class CatalogHeadViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public CatalogHeadViewHolder(View v) {
            super(v);
            // Heading holders use their own catalog_name id from the head layout.
            name = v.findViewById(R.id.catalog_name);
        }
    }

    class CatalogFootViewHolder extends RecyclerView.ViewHolder {

        public CatalogFootViewHolder(View v) {
            super(v);
        }
    }

    class ADViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;

        public ADViewHolder(View v) {
            super(v);
            // Promo holders find title and image inside img_list_item_myad, the only layout they
            // are built from.
            title = v.findViewById(R.id.title);
            image = v.findViewById(R.id.image);
        }
    }

    /**
     * This is null until set, and clicks on cards and promo cards are ignored meanwhile.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemViewClick(View view, int position);
    }
}
