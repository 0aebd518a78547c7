/*
 * Folder-row counterpart of FileViewHolder with the same click handling: a tap toggles the folder
 * in selected while selecting and is always reported through onFileClick. The more button opens
 * the same item_pdf_file menu through PopupMenuOpener kind 1, which routes its actions to the
 * folder branch of MenuItemHandler.
 */
package gallelio;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.HashSet;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinex.MpjexPdf.R;

public final class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final FileAdapter adapter;
    public final TextView detailText;
    public final TextView nameText;
    public final ImageButton moreButton;
    public final ImageView selectCheckbox;

    public FolderViewHolder(FileAdapter fileAdapter, View view) {
        super(view);
        this.adapter = fileAdapter;
        ImageView imageView = (ImageView) view.findViewById(2131296541);
        this.nameText = (TextView) view.findViewById(2131296543);
        this.detailText = (TextView) view.findViewById(2131296540);
        this.moreButton = (ImageButton) view.findViewById(2131296542);
        this.selectCheckbox = view.findViewById(R.id.mHomeItemFolderSelect);
        // The more button gets its own listener, so tapping it does not also count as a row tap.
        this.moreButton.setOnClickListener(new PopupMenuOpener((RecyclerView.ViewHolder) this, view, 1));
        view.setOnClickListener(this);
    }

    public final void onClick(View view) {
        FileAdapter fileAdapter = this.adapter;
        // getAdapterPosition() must still be a valid index into files, or get throws.
        File file = (File) fileAdapter.files.get(getAdapterPosition());
        // in selection mode a click toggles the folder's selection
        if (fileAdapter.selectionMode) {
            HashSet set = fileAdapter.selected;
            if (set.contains(file)) {
                set.remove(file);
            } else {
                set.add(file);
            }
            fileAdapter.notifyDataSetChanged();
        }
        // Folders reach the host through the same onFileClick as files, so the host has to tell
        // them apart itself, for example with isDirectory.
        fileAdapter.listener.onFileClick(file);
    }
}
