/*
 * Holds the views of one file row and handles taps on it. The whole row's click listener is this
 * holder, which toggles the file in the adapter's selected set while selectionMode is on and
 * always passes the file to the adapter's listener. The more button opens the file popup menu
 * through PopupMenuOpener kind 0.
 */
package gallelio;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinex.MpjexPdf.R;

import java.io.File;
import java.util.HashSet;

import androidx.recyclerview.widget.RecyclerView;

public final class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final FileAdapter adapter;
    public final TextView detailText;
    public final TextView nameText;
    public final ImageButton moreButton;
    public final ImageView selectCheckbox;

    public FileViewHolder(FileAdapter fileAdapter, View view) {
        super(view);
        this.adapter = fileAdapter;
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        this.nameText = (TextView) view.findViewById(R.id.name);
        this.detailText = (TextView) view.findViewById(R.id.detail);
        this.moreButton = (ImageButton) view.findViewById(R.id.more);
        this.selectCheckbox = view.findViewById(R.id.file_select_image);
        // Clicks on the row and on the more button go to different listeners, so the menu opens
        // even in selection mode if the button is shown.
        view.setOnClickListener(this);
        this.moreButton.setOnClickListener(new PopupMenuOpener((RecyclerView.ViewHolder) this, view, 0));
    }

    public final void onClick(View view) {
        FileAdapter fileAdapter = this.adapter;
        // getAdapterPosition() must still be a valid index into files, or get throws.
        File file = (File) fileAdapter.files.get(getAdapterPosition());
        // in selection mode a click toggles the file's selection
        if (fileAdapter.selectionMode) {
            HashSet set = fileAdapter.selected;
            if (set.contains(file)) {
                set.remove(file);
            } else {
                set.add(file);
            }
            // A full refresh redraws every row, which keeps all checkboxes in step with selected.
            fileAdapter.notifyDataSetChanged();
        }
        // Runs in both modes, so the host hears every tap, including those that only toggled
        // selection.
        fileAdapter.listener.onFileClick(file);
    }
}
