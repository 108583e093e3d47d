/*
 * Tells an ItemTouchHelper how the tag cells of EditTagRecyclerViewAdapter may move. Cells drag in
 * all four directions under a grid layout and only up and down otherwise, and swiping is off. Each
 * drag step is passed to the adapter's onMove, which reorders its list. The dragged cell is scaled
 * up while held and scaled back when released.
 */
package com.vellelio.imagesearch.ui.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class EditTagItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final EditTagRecyclerViewAdapter adapter;

    public EditTagItemTouchHelperCallback(EditTagRecyclerViewAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // StaggeredGridLayoutManager does not extend GridLayoutManager, so both are tested to
        // allow sideways drags in either kind of grid.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager
                || recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT |
                    ItemTouchHelper.RIGHT;
        } else {
            // 仅允许垂直拖拽
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // 禁止滑动
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // Adapter positions are read afresh on every move, so a long drag arrives as a series of
        // one-step moves, each already applied to the list.
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        adapter.onMove(fromPosition, toPosition);
        // Returning true tells ItemTouchHelper the move took place, so the drag continues from the
        // new slot.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Removes the item at the holder's adapter position from the adapter's list.
        adapter.onItemRemoved(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only the start of a drag enlarges the cell; the release is handled by clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof EditTagRecyclerViewAdapter.ViewHolder) {
            ((EditTagRecyclerViewAdapter.ViewHolder)viewHolder).view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof EditTagRecyclerViewAdapter.ViewHolder) {
            ((EditTagRecyclerViewAdapter.ViewHolder) viewHolder).view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
        }
        // The super call comes after the scale-back animation starts, so the helper's own reset of
        // the view still runs.
        super.clearView(recyclerView, viewHolder);
    }
}
