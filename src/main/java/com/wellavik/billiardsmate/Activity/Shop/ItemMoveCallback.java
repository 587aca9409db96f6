/*
 * Connects ItemTouchHelper to an adapter through ItemTouchHelperContract: a long press starts a
 * drag, rows move only left or right, and swiping is off. onMove passes the source and target
 * adapter positions to onRowMoved, while onSelectedChanged and clearView call onRowSelected and
 * onRowClear at the start and end of a drag, for DgRegAdapter view holders only.
 */
package com.wellavik.billiardsmate.Activity.Shop;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemMoveCallback extends ItemTouchHelper.Callback {
    /**
     * This interface needs to be implemented by the adapter.
     */
    public interface ItemTouchHelperContract {
        /**
         * Receives adapter positions from onMove; the implementation decides whether to reorder.
         */
        void onRowMoved(int fromPosition, int toPosition);

        void onRowSelected(DgRegAdapter.ViewHolder myViewHolder);

        void onRowClear(DgRegAdapter.ViewHolder myViewHolder);

    }

    private final ItemTouchHelperContract mAdapter;

    public ItemMoveCallback(ItemTouchHelperContract adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only horizontal drag directions are allowed; up and down drags are not.
        final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        mAdapter.onRowMoved(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move happened, so it keeps tracking the drag
        // from the new position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, which can only be a drag since swiping is disabled, highlights the
        // held row.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof DgRegAdapter.ViewHolder) {
                DgRegAdapter.ViewHolder myViewHolder = (DgRegAdapter.ViewHolder) viewHolder;
                mAdapter.onRowSelected(myViewHolder);
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs when the drag ends; the row is then handed to onRowClear to restore its look.
        super.clearView(recyclerView, viewHolder);

        if (viewHolder instanceof DgRegAdapter.ViewHolder) {
            DgRegAdapter.ViewHolder myViewHolder = (DgRegAdapter.ViewHolder) viewHolder;
            mAdapter.onRowClear(myViewHolder);
        }
    }
}
