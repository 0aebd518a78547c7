/*
 * Handles the delete, share, rename and move items of a row's popup menu. Kind 0 treats holder as
 * a FileViewHolder and logs an analytics event named after the action through MyApplication. Any
 * other kind treats holder as a FolderViewHolder and logs nothing. Each action finds its row
 * through getAdapterPosition() and calls the matching FileAdapter method, and only delete also
 * notifies the adapter and the host listener here.
 */
package gallelio;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.pdf.PdfApplication;

import com.norvinex.MpjexPdf.MyApplication;
import com.norvinex.MpjexPdf.R;

import java.io.File;

import androidx.recyclerview.widget.RecyclerView;

public final class MenuItemHandler implements PopupMenu.OnMenuItemClickListener {
    public final RecyclerView.ViewHolder holder;
    public final int kind;

    public MenuItemHandler(RecyclerView.ViewHolder holder, int menuKind) {
        this.kind = menuKind;
        this.holder = holder;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        String analyticsEvent;
        MyApplication myApplication;
        switch (this.kind) {
            case 0:
                int itemId = menuItem.getItemId();
                FileViewHolder fileViewHolder = (FileViewHolder) this.holder;
                if (itemId == R.id.action_delete) {
                    FileAdapter fileAdapter = fileViewHolder.adapter;
                    // getAdapterPosition() is the row position in adapter.files. The entry is removed and deleted
                    // first, then the list redraws, and then the host is told the list changed.
                    fileAdapter.deleteRecursive((File) fileAdapter.files.get(fileViewHolder.getAdapterPosition()));
                    fileAdapter.notifyDataSetChanged();
                    fileAdapter.listener.onListChanged();
                    myApplication = PdfApplication.myApplication;
                    analyticsEvent = "pdf_mpjex_home_cell_delete";
                } else if (menuItem.getItemId() == R.id.action_share) {
                    // The position is read when the item is clicked, not when the menu opened.
                    fileViewHolder.adapter.shareFile(fileViewHolder.getAdapterPosition());
                    myApplication = PdfApplication.myApplication;
                    analyticsEvent = "pdf_mpjex_home_cell_share";
                } else if (menuItem.getItemId() == R.id.action_change_name) {
                    fileViewHolder.adapter.showRenameDialog(fileViewHolder.getAdapterPosition());
                    myApplication = PdfApplication.myApplication;
                    analyticsEvent = "pdf_mpjex_home_cell_rename";
                } else {
                    // Any other item id is still consumed but logs no event.
                    if (menuItem.getItemId() != R.id.action_move) {
                        return true;
                    }
                    fileViewHolder.adapter.showMoveDialog(fileViewHolder.getAdapterPosition());
                    myApplication = PdfApplication.myApplication;
                    analyticsEvent = "pdf_mpjex_home_cell_move";
                }
                // Reached only after one of the four recognised actions has set analyticsEvent.
                myApplication.logEvent(analyticsEvent);
                return true;
            default:
                int folderItemId = menuItem.getItemId();
                FolderViewHolder folderViewHolder = (FolderViewHolder) this.holder;
                // Folder delete follows the same order as file delete: deleteRecursive removes the
                // whole tree, then the list redraws and the host is told.
                if (folderItemId == R.id.action_delete) {
                    FileAdapter listAdapter = folderViewHolder.adapter;
                    listAdapter.deleteRecursive((File) listAdapter.files.get(folderViewHolder.getAdapterPosition()));
                    listAdapter.notifyDataSetChanged();
                    listAdapter.listener.onListChanged();
                } else if (menuItem.getItemId() == R.id.action_share) {
                    folderViewHolder.adapter.shareFile(folderViewHolder.getAdapterPosition());
                } else if (menuItem.getItemId() == R.id.action_change_name) {
                    folderViewHolder.adapter.showRenameDialog(folderViewHolder.getAdapterPosition());
                } else if (menuItem.getItemId() == R.id.action_move) {
                    folderViewHolder.adapter.showMoveDialog(folderViewHolder.getAdapterPosition());
                }
                // Returning true for every item, matched or not, marks each click as handled.
                return true;
        }
    }
}
