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

/**
 * One listener for several buttons of PDFtoImagesActivity, told apart by action: 0 closes the
 * activity, 1 exports the selected pages, and any other value toggles select-all.
 */
public final class ImagesClickListener implements View.OnClickListener {
    public final int action;
    public final PDFtoImagesActivity activity;

    public ImagesClickListener(PDFtoImagesActivity pDFtoImagesActivity, int i) {
        this.action = i;
        this.activity = pDFtoImagesActivity;
    }

    @Override
    public final void onClick(View view) {
        PDFtoImagesActivity pDFtoImagesActivity = this.activity;
        switch (this.action) {
            case 0:
                pDFtoImagesActivity.finish();
                return;
            case 1:
                // Export needs at least one selected page; with none selected, only a toast is
                // shown.
                if (pDFtoImagesActivity.imageAdapter.selected.isEmpty()) {
                    Toast.makeText(pDFtoImagesActivity.getApplication(), 2131886313, 0).show();
                } else if (Build.VERSION.SDK_INT >= 30) {
                    ImageAdapter imageAdapter = pDFtoImagesActivity.imageAdapter;
                    imageAdapter.activity.showLoading();
                    new StorageTask(6, imageAdapter).start();
                } else if (ContextCompat.checkSelfPermission(pDFtoImagesActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    pDFtoImagesActivity.checkPermissionAndLoad();
                } else {
                    PdfApplication.getInstance().getClass();
                    AlertDialog.Builder builder = new AlertDialog.Builder(pDFtoImagesActivity, 2131951627);
                    builder.setTitle(2131886308);
                    builder.setMessage(2131886309);
                    builder.setCancelable(false);
                    builder.setPositiveButton(2131886288, new DialogClickListener(5, pDFtoImagesActivity));
                    builder.setNegativeButton(2131886140, null);
                    builder.show();
                }
                return;
            default:
                // When everything is already selected, this clears the selection; otherwise it
                // selects all. Using >= also covers the case where selected holds more entries
                // than pages.
                if (pDFtoImagesActivity.imageAdapter.selected.size() >= pDFtoImagesActivity.imageAdapter.pages.size()) {
                    ImageAdapter imageAdapter2 = pDFtoImagesActivity.imageAdapter;
                    imageAdapter2.selected.clear();
                    imageAdapter2.notifyDataSetChanged();
                    imageAdapter2.updateTitle();
                    pDFtoImagesActivity.actionButton.setText(2131886324);
                    return;
                }
                ImageAdapter imageAdapter3 = pDFtoImagesActivity.imageAdapter;
                ArrayList arrayList = imageAdapter3.selected;
                arrayList.clear();
                arrayList.addAll(imageAdapter3.pages);
                imageAdapter3.notifyDataSetChanged();
                imageAdapter3.updateTitle();
                pDFtoImagesActivity.actionButton.setText(2131886150);
                return;
        }
    }
}
