/*
 * Connects ItemTouchHelper gestures to MultiColorAdapter: each drag step calls onItemMove, a swipe
 * calls onItemDismiss, and the adapter updates and saves its list.
 */
package com.melderel.flashonshake.classes;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melderel.flashonshake.adapter.MultiColorAdapter;

/**
 * Swipe and drag for the horizontal colour list: a colour is dragged along the list and swiped off
 * it up or down.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final MultiColorAdapter adapter;

    public SimpleItemTouchHelperCallback(MultiColorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The first argument gives the drag directions and the second gives the swipe directions.
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper that the move took place, so the drag continues
        // from the new position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read from the holder at the moment of the swipe.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
