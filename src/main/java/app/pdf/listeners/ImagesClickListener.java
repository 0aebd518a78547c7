/*
 * Handles clicks on the controls of PDFtoImagesActivity, with the action fixed at construction.
 * Action 0 closes the activity, action 1 saves the selected pages, and any other value switches
 * between selecting every page and selecting none. Saving requires a non-empty selection, then
 * takes one of three paths depending on the API level and on the storage write permission.
 */
package app.pdf.listeners;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.pdf.PdfApplication;
import app.pdf.tasks.StorageTask;

import com.norvinex.MpjexPdf.ui.PDFtoImagesActivity;

import gallelio.DialogClickListener;

import java.util.ArrayList;

public final class ImagesClickListener implements View.OnClickListener {
    /**
     * 0 finishes, 1 saves, and any other value toggles select-all.
     */
    public final int action;
    public final PDFtoImagesActivity activity;

    public ImagesClickListener(PDFtoImagesActivity imagesActivity, int action) {
        this.action = action;
        this.activity = imagesActivity;
    }

    @Override
    public final void onClick(View view) {
        PDFtoImagesActivity imagesActivity = this.activity;
        switch (this.action) {
            case 0:
                imagesActivity.finish();
                return;
            case 1:
                if (imagesActivity.imageAdapter.selected.isEmpty()) {
                    // An empty selection only shows a toast; nothing is saved.
                    Toast.makeText(imagesActivity.getApplication(), 2131886313, 0).show();
                } else if (Build.VERSION.SDK_INT >= 30) {
                    ImageAdapter pagesAdapter = imagesActivity.imageAdapter;
                    pagesAdapter.activity.showLoading();
                    new StorageTask(6, pagesAdapter).start();
                } else if (ContextCompat.checkSelfPermission(imagesActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    imagesActivity.checkPermissionAndLoad();
                } else {
                    PdfApplication.getInstance().getClass();
                    // Without the permission a non-cancelable dialog appears; its positive button
                    // passes the activity to DialogClickListener with code 5, and the negative
                    // button only dismisses it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(imagesActivity, 2131951627);
                    builder.setTitle(2131886308);
                    builder.setMessage(2131886309);
                    builder.setCancelable(false);
                    builder.setPositiveButton(2131886288, new DialogClickListener(5, imagesActivity));
                    builder.setNegativeButton(2131886140, null);
                    builder.show();
                }
                return;
            default:
                // Because only sizes are compared, a selection at least as long as pages counts as
                // all selected, and the click clears it, so 10 of 10 becomes 0 of 10.
                if (imagesActivity.imageAdapter.selected.size() >= imagesActivity.imageAdapter.pages.size()) {
                    ImageAdapter pagesAdapter = imagesActivity.imageAdapter;
                    pagesAdapter.selected.clear();
                    pagesAdapter.notifyDataSetChanged();
                    pagesAdapter.updateTitle();
                    // This overrides the label that updateTitle has just set; the two agree unless
                    // pages is empty.
                    imagesActivity.actionButton.setText(2131886324);
                    return;
                }
                ImageAdapter pagesAdapter = imagesActivity.imageAdapter;
                ArrayList selectedPages = pagesAdapter.selected;
                selectedPages.clear();
                // Fills selected with the same Integer values as pages, in grid order.
                selectedPages.addAll(pagesAdapter.pages);
                pagesAdapter.notifyDataSetChanged();
                pagesAdapter.updateTitle();
                imagesActivity.actionButton.setText(2131886150);
                return;
        }
    }
}
