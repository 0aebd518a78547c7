/*
 * Dispatches the folder screen's button clicks, by action code, to the activity and its adapter.
 * The actions cover the popup menu, closing, sharing, deleting, select-all and leaving selection
 * mode. Share and delete act on adapter.selected and show a toast when it is empty. The popup menu
 * reports item clicks to the activity itself, so menu choices are handled there.
 */
package app.pdf.listeners;

import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.norvinex.MpjexPdf.R;
import com.norvinex.MpjexPdf.ui.FolderDetailActivity;

import java.io.File;

public final class FolderDetailClickListener implements View.OnClickListener {
    public final int action;
    public final FolderDetailActivity activity;

    public FolderDetailClickListener(FolderDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FolderDetailActivity activity = this.activity;
        switch (action) {
            // Code 0 and any unlisted code open the same popup menu.
            case 0: {
                PopupMenu popupMenu = new PopupMenu(activity, v);
                popupMenu.getMenuInflater().inflate(R.menu.folder_detail_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(activity);
                popupMenu.show();
                break;
            }
            case 1:
                activity.finish();
                break;
            case 2:
                if (activity.adapter.selected.isEmpty()) {
                    Toast.makeText(activity, R.string.mp_no_file_selected, Toast.LENGTH_SHORT).show();
                } else {
                    activity.adapter.shareSelected();
                }
                break;
            case 3:
                if (activity.adapter.selected.isEmpty()) {
                    Toast.makeText(activity, R.string.mp_no_file_selected, Toast.LENGTH_SHORT).show();
                } else {
                    // Each selected file goes through deleteRecursive. The grid is redrawn once
                    // after the loop, and the empty view is shown if adapter.files is empty
                    // afterwards.
                    for (File file : activity.adapter.selected) {
                        activity.adapter.deleteRecursive(file);
                    }
                    activity.adapter.notifyDataSetChanged();
                    activity.emptyView.setVisibility(activity.adapter.files.isEmpty() ? View.VISIBLE : View.GONE);
                }
                break;
            case 4:
                // Same toggle rule as the extraction screen: 5 of 5 selected clears everything,
                // while 2 of 5 adds every file.
                if (activity.adapter.selected.size() >= activity.adapter.files.size()) {
                    activity.adapter.selected.clear();
                    activity.adapter.notifyDataSetChanged();
                    activity.selectAllButton.setText(R.string.mg_select_all);
                } else {
                    activity.adapter.selected.addAll(activity.adapter.files);
                    activity.adapter.notifyDataSetChanged();
                    activity.selectAllButton.setText(R.string.mg_cancel_select_all);
                }
                break;
            case 5:
                activity.finish();
                break;
            // Codes 6 and 7 both leave selection mode and reset the select-all label.
            case 6:
                activity.setSelectionMode(false);
                activity.selectAllButton.setText(R.string.mg_select_all);
                break;
            case 7:
                activity.setSelectionMode(false);
                activity.selectAllButton.setText(R.string.mg_select_all);
                break;
            default: {
                PopupMenu popupMenu = new PopupMenu(activity, v);
                popupMenu.getMenuInflater().inflate(R.menu.folder_detail_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(activity);
                popupMenu.show();
                break;
            }
        }
    }
}
