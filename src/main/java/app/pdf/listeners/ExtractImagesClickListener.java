/*
 * One click handler for the extraction screen's buttons, with the action code choosing the
 * behaviour. Code 0 flips between selecting every image and none, code 1 closes the screen, and
 * any other code saves the ticked images. On Android 11 and later, saving goes straight to the
 * adapter. On older versions the write-storage permission is checked first: a dialog explains the
 * need when it is not held, otherwise activity.requestStoragePermission runs.
 */
package app.pdf.listeners;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norvinex.MpjexPdf.R;
import com.norvinex.MpjexPdf.ui.ExtractImagesActivity;

import app.pdf.PdfApplication;
import gallelio.DialogClickListener;

public final class ExtractImagesClickListener implements View.OnClickListener {
    public final int action;
    public final ExtractImagesActivity activity;
    public ExtractImagesClickListener(ExtractImagesActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ExtractImagesActivity activity = this.activity;
        switch (action) {
            case 0:
                // A full selection triggers clearing. For example, 4 of 4 ticked clears all, while
                // 3 of 4 ticks every image.
                if (activity.adapter.selectedPaths.size() >= activity.adapter.imagePaths.size()) {
                    ExtractImagesAdapter adapter = activity.adapter;
                    adapter.selectedPaths.clear();
                    adapter.notifyDataSetChanged();
                    adapter.refreshSelectionUi();
                    activity.actionButton.setText(R.string.mg_select_all);
                } else {
                    ExtractImagesAdapter adapter = activity.adapter;
                    // Clearing before addAll keeps each path in selectedPaths only once.
                    adapter.selectedPaths.clear();
                    adapter.selectedPaths.addAll(adapter.imagePaths);
                    adapter.notifyDataSetChanged();
                    adapter.refreshSelectionUi();
                    activity.actionButton.setText(R.string.mg_cancel_select_all);
                }
                break;
            case 1:
                activity.finish();
                break;
            default:
                if (activity.adapter.selectedPaths.isEmpty()) {
                    Toast.makeText(activity.getApplication(), R.string.mp_please_select_a_file, Toast.LENGTH_SHORT).show();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        activity.adapter.saveToGallery();
                    } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
                        PdfApplication.getInstance().getClass();
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
                        builder.setTitle(R.string.mp_need_permission);
                        builder.setMessage(R.string.mp_eee);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.mp_ok, new DialogClickListener(1, activity));
                        builder.setNegativeButton(R.string.mg_cancel, null);
                        builder.show();
                    } else {
                        activity.requestStoragePermission();
                    }
                    // Logged whenever the selection is non-empty, whichever of the three branches
                    // ran.
                    PdfApplication.myApplication.logEvent("pdf_mpjex_images_saved_ok");
                }
                break;
        }
    }
}
