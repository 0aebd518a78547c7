/*
 * Click listener for a row's more button that opens the item_pdf_file popup. Kind 0 expects a
 * FileViewHolder, and kind 1 or any other value expects a FolderViewHolder. Each hands the holder
 * to a MenuItemHandler of the matching kind, so the chosen item acts on that row. anchor supplies
 * only the Context for the menu.
 */
package gallelio;

import android.view.View;
import android.widget.PopupMenu;

import com.norvinex.MpjexPdf.R;

import androidx.recyclerview.widget.RecyclerView;

public final class PopupMenuOpener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final View anchor;
    public final int kind;

    public PopupMenuOpener(RecyclerView.ViewHolder holder, View anchor, int menuKind) {
        this.kind = menuKind;
        this.holder = holder;
        this.anchor = anchor;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FileViewHolder fileViewHolder = (FileViewHolder) this.holder;
                fileViewHolder.getClass();
                // The popup is anchored to view, the tapped button, while anchor, the row view,
                // only provides the Context.
                PopupMenu popupMenu = new PopupMenu(this.anchor.getContext(), view);
                popupMenu.getMenuInflater().inflate(R.menu.item_pdf_file, popupMenu.getMenu());
                // The same holder is handed on, so the handler resolves the row position only when
                // an item is picked.
                popupMenu.setOnMenuItemClickListener(new MenuItemHandler(fileViewHolder, 0));
                popupMenu.show();
                return;
            default:
                FolderViewHolder folderViewHolder = (FolderViewHolder) this.holder;
                folderViewHolder.getClass();
                PopupMenu folderMenu = new PopupMenu(this.anchor.getContext(), view);
                folderMenu.getMenuInflater().inflate(R.menu.item_pdf_file, folderMenu.getMenu());
                folderMenu.setOnMenuItemClickListener(new MenuItemHandler(folderViewHolder, 1));
                folderMenu.show();
                return;
        }
    }
}
