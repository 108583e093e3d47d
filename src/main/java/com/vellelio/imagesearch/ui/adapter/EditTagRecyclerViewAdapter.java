/*
 * Shows a list of tag strings as buttons and lets the caller reorder or remove them in place.
 * onMove and onItemRemoved, driven by EditTagItemTouchHelperCallback, edit the list and then
 * notify RecyclerView, so the data and the screen stay in step. Taps and long presses are passed
 * on, with the holder's current position, to listeners set beforehand.
 */
package com.vellelio.imagesearch.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.vellelio.imagesearch.R;

import java.util.ArrayList;

public class EditTagRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * This is the caller's own list, so moves and removals made here change it for the caller too.
     */
    private final ArrayList<String> dataList;

    public EditTagRecyclerViewAdapter(ArrayList<String> list) {
        dataList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Each button shows its tag text, and clicks on the button report itemView rather than the
        // button.
        viewHolder.tagBtn.setText(dataList.get(position));

        viewHolder.tagBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = viewHolder.getLayoutPosition();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemViewClick(viewHolder.itemView, pos);
                }
            }
        });
        // The long-press handler is attached only when a listener is already set. A listener set
        // after a cell is bound takes effect only once that cell is bound again.
        if (mOnItemLongClickListener != null) {
            viewHolder.tagBtn.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = viewHolder.getLayoutPosition();
                    mOnItemLongClickListener.onItemViewLongClick(viewHolder.itemView, pos);
                    // Returning true consumes the long press, so the button's normal click does
                    // not fire afterwards.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public void onMove(int fromPosition, int toPosition) {
// Removing and then inserting at toPosition moves one item. Example: with ["a","b","c"] and a move
// from 0 to 2, removal gives ["b","c"] and the insert at 2 gives ["b","c","a"], which matches
// notifyItemMoved(0, 2).
String s = dataList.get(fromPosition);
        dataList.remove(fromPosition);
        dataList.add(toPosition,s);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void onItemRemoved(int position) {
        // An out-of-range position throws from ArrayList.remove before any notification is sent.
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        Button tagBtn;
        /**
         * This is the holder's root view, kept so the touch callback can scale the whole cell.
         */
        View view;

        public ViewHolder(View v) {
            super(v);
            view = v;
            tagBtn = v.findViewById(R.id.item_tag_btn);
        }
    }


    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemViewClick(View view, int position);
    }

    private OnItemLongClickListener mOnItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public interface OnItemLongClickListener {
        void onItemViewLongClick(View view, int position);
    }
}
