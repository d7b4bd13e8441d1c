package com.example.oyecuba.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Touch callback that lets rows be swiped sideways (no dragging). A swipe is handed to the
 * adapter, and the row is told when the touch helper selects and releases it.
 */
public class SwipeItemTouchHelper extends ItemTouchHelper.Callback {

    private final SwipeHelperAdapter adapter;

    public SwipeItemTouchHelper(SwipeHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof TouchViewHolder) {
            ((TouchViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof TouchViewHolder) {
            ((TouchViewHolder) viewHolder).onItemClear();
        }
    }

    /**
     * Implemented by the adapter whose rows can be swiped.
     */
    public interface SwipeHelperAdapter {
        void onItemDismiss(int position);
    }

    /**
     * Implemented by a row that shows when it is being touched.
     */
    public interface TouchViewHolder {
        void onItemSelected();

        void onItemClear();
    }
}
