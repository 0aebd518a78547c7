/*
 * getMovementFlags allows dragging in all four directions and sets the swipe flags to 0, so
 * onSwiped is never called. isLongPressDragEnabled starts a drag on long press.
 */
package app.pdf.listeners;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the page grid reorder by long-press drag in all four directions; there is no swipe. A move
 * is applied to PageAdapter.pages, the order the reorder save writes.
 */
public final class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {
    public int selectedPosition = -1;

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The RecyclerView's adapter must be a PageAdapter, or the cast throws.
        PageAdapter adapter = (PageAdapter) recyclerView.getAdapter();
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // The item is removed, then inserted at the target index: moving 0 to 2 in [A, B, C] gives
        // [B, C, A], and notifyItemMoved animates the same step.
        adapter.pages.add(to, adapter.pages.remove(from));
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
