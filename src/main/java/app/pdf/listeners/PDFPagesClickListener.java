/*
 * Handles the page screen's header buttons. Code 0 opens the edit menu with the activity as item
 * listener, code 1 closes the screen, and any other code confirms the current edit. Confirming
 * compares activity.editType with string resources to pick a PdfWorker job code. The loading
 * indicator is shown before the worker thread starts. If editType matches none of the listed
 * strings, the click does nothing.
 */
package app.pdf.listeners;

import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.norvinex.MpjexPdf.R;
import com.norvinex.MpjexPdf.ui.PDFPagesActivity;

public final class PDFPagesClickListener implements View.OnClickListener {
    public final int action;
    public final PDFPagesActivity activity;

    public PDFPagesClickListener(PDFPagesActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        PDFPagesActivity activity = this.activity;
        switch (action) {
            case 0:
                PopupMenu popupMenu = new PopupMenu(activity, v);
                popupMenu.getMenuInflater().inflate(R.menu.edit_pdf_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(activity);
                popupMenu.show();
                break;
            case 1:
                activity.finish();
                break;
            default:
                // editType is compared with resource text, so a value set from the same resource,
                // as the reader's edit menu does, matches in any locale. editType must be non-null
                // here.
                if (activity.editType.equals(activity.getString(R.string.delete_pages))) {
                    // Delete and rotate need a selection; the later types start without one.
                    if (activity.pageAdapter.selected.isEmpty()) {
                        Toast.makeText(activity.getApplication(), R.string.mp_please_select_a_file, Toast.LENGTH_SHORT).show();
                    } else {
                        // Delete runs job 1. The loading indicator is already up when the thread
                        // starts.
                        activity.showLoading();
                        PageAdapter adapter = activity.pageAdapter;
                        new PdfWorker(adapter, 1).start();
                    }
                } else if (activity.editType.equals(activity.getString(R.string.rotate_pages))) {
                    if (activity.pageAdapter.selected.isEmpty()) {
                        Toast.makeText(activity.getApplication(), R.string.mp_please_select_a_file, Toast.LENGTH_SHORT).show();
                    } else {
                        activity.showLoading();
                        PageAdapter adapter = activity.pageAdapter;
                        // Rotate runs job 2, which only runs when at least one page is selected.
                        new PdfWorker(adapter, 2).start();
                    }
                } else if (activity.editType.equals(activity.getString(R.string.insert_a_blank_page))) {
                    // Blank page, photos and PDF pages all start worker job 5.
                    activity.showLoading();
                    PageAdapter adapter = activity.pageAdapter;
                    new PdfWorker(adapter, 5).start();
                } else if (activity.editType.equals(activity.getString(R.string.insert_photo_to_pdf_page))) {
                    activity.showLoading();
                    PageAdapter adapter = activity.pageAdapter;
                    new PdfWorker(adapter, 5).start();
                } else if (activity.editType.equals(activity.getString(R.string.insert_pdf_page))) {
                    activity.showLoading();
                    PageAdapter adapter = activity.pageAdapter;
                    new PdfWorker(adapter, 5).start();
                } else if (activity.editType.equals(activity.getString(R.string.reorder_pages))) {
                    activity.showLoading();
                    PageAdapter adapter = activity.pageAdapter;
                    // Reorder uses job 6, separate from rotate's job 2, and skips the
                    // selection check.
                    new PdfWorker(adapter, 6).start();
                } else if (activity.editType.equals(activity.getString(R.string.mp_edit_pdf))) {
                    activity.showLoading();
                    PageAdapter adapter = activity.pageAdapter;
                    // Edit-PDF mode, which the reader's edit menu sets, runs job 4 and needs no
                    // selection.
                    new PdfWorker(adapter, 4).start();
                }
                break;
        }
    }
}
