/*
 * Click handler for the home screen's buttons, where kind picks the action on the shared
 * HomeFragment. Kinds 0 and 1 leave selection mode and reset the select-all label. Kinds 2 and 3
 * pop up the main and create menus, with item clicks going back to the fragment. Kind 4 shares and
 * kind 5 deletes the entries in fileAdapter.selected. Any other kind switches between selecting
 * every row and none. The fragment's fileAdapter, selectAllButton and emptyView are read and
 * changed directly.
 */
package gallelio;

import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.norvinex.MpjexPdf.R;
import com.norvinex.MpjexPdf.ui.home.HomeFragment;

import java.io.File;
import java.util.Iterator;

public final class HomeClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final int kind;

    public HomeClickListener(HomeFragment fragment, int clickKind) {
        this.kind = clickKind;
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        HomeFragment homeFragment = this.fragment;
        switch (this.kind) {
            case 0:
                homeFragment.setSelectionMode(false);
                homeFragment.selectAllButton.setText(R.string.select_all);
                return;
            case 1:
                homeFragment.setSelectionMode(false);
                homeFragment.selectAllButton.setText(R.string.select_all);
                return;
            case 2:
                homeFragment.getClass();
                // The menu is anchored to the clicked view, and the fragment itself serves as the
                // PopupMenu.OnMenuItemClickListener.
                PopupMenu popupMenu = new PopupMenu(homeFragment.requireActivity(), view);
                popupMenu.getMenuInflater().inflate(R.menu.main, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(homeFragment);
                popupMenu.show();
                return;
            case 3:
                homeFragment.getClass();
                PopupMenu createMenu = new PopupMenu(homeFragment.requireActivity(), view);
                createMenu.getMenuInflater().inflate(R.menu.create, createMenu.getMenu());
                createMenu.setOnMenuItemClickListener(homeFragment);
                createMenu.show();
                return;
            case 4:
                // An empty selection only shows a toast. shareSelected can still show its own
                // toast if the selected entries hold no PDFs.
                if (homeFragment.fileAdapter.selected.isEmpty()) {
                    Toast.makeText(homeFragment.requireActivity(), R.string.no_pdf_file, 0).show();
                    return;
                } else {
                    homeFragment.fileAdapter.shareSelected();
                    return;
                }
            case 5:
                if (homeFragment.fileAdapter.selected.isEmpty()) {
                    Toast.makeText(homeFragment.requireActivity(), R.string.no_pdf_file, 0).show();
                    return;
                }
                // Each selected entry is removed from files and deleted from disk, folders
                // together with their contents. deleteRecursive never touches selected, so
                // iterating over it here is not disturbed.
                FileAdapter fileAdapter = homeFragment.fileAdapter;
                Iterator it = fileAdapter.selected.iterator();
                while (it.hasNext()) {
                    fileAdapter.deleteRecursive((File) it.next());
                }
                // The set is cleared only after the loop, since removing from it inside the loop
                // would break the iterator.
                fileAdapter.selected.clear();
                fileAdapter.notifyDataSetChanged();
                // 0 shows the empty view and 8 hides it. Once nothing is left, selection mode is
                // switched off as well.
                homeFragment.emptyView.setVisibility(homeFragment.fileAdapter.files.isEmpty() ? 0 : 8);
                if (homeFragment.fileAdapter.files.isEmpty()) {
                    homeFragment.setSelectionMode(false);
                    return;
                }
                return;
            default:
                // A selection at least as large as files counts as everything selected, so the tap
                // clears it. For example, 4 of 4 selected clears all, while 3 of 4 selects all 4
                // and the label becomes unselect all.
                if (homeFragment.fileAdapter.selected.size() >= homeFragment.fileAdapter.files.size()) {
                    FileAdapter listAdapter = homeFragment.fileAdapter;
                    listAdapter.selected.clear();
                    listAdapter.notifyDataSetChanged();
                    homeFragment.selectAllButton.setText(R.string.select_all);
                    return;
                }
                FileAdapter listAdapter = homeFragment.fileAdapter;
                listAdapter.selected.addAll(listAdapter.files);
                listAdapter.notifyDataSetChanged();
                homeFragment.selectAllButton.setText(R.string.unselect_all);
                return;
        }
    }
}
