/*
 * Supplies the page grid of PDFPagesActivity and holds the editing state that PdfWorker reads
 * later. That state is: display order in pages, picked pages in selected, a rotation in degrees
 * per page index in rotations, pages to drop in removed, and an intermediate PDF in outputFile.
 * Thumbnails apply pending rotations as they are drawn, so the grid shows edits before they are
 * saved. open either shows the password dialog or shows the loading view and starts a
 * BackgroundTask with code 4. The password dialog's positive and negative listeners receive this
 * adapter with codes 5 and 4.
 */
package app.pdf.listeners;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.pdf.PdfApplication;
import app.pdf.tasks.BackgroundTask;
import app.pdf.tasks.UiMessageHandler;

import com.norvinex.MpjexPdf.R;
import com.norvinex.MpjexPdf.ui.PDFPagesActivity;

import androidx.appcompat.app.ActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import androidx.recyclerview.widget.RecyclerView;

import gallelio.DialogClickListener;

public final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public PDFPagesActivity activity;
    /**
     * Zero-based indices into the source document in display order; PdfWorker copies pages in this
     * order.
     */
    public ArrayList pages;
    public PdfRenderer renderer;
    /**
     * Can hold indices that are no longer in pages; updateTitle filters them out before counting.
     */
    public ArrayList selected;
    public String path;
    public String outputPath;
    public UiMessageHandler handler;
    /**
     * Intermediate PDF made by an earlier blank-page add; when it is set, PdfWorker reads it in
     * place of path.
     */
    public File outputFile;
    /**
     * Maps a page index to the degrees added to that page's existing rotation.
     */
    public HashMap rotations;
    /**
     * Indices that the full edit leaves out when it copies pages.
     */
    public ArrayList removed;

    @Override
    public final int getItemCount() {
        return this.pages.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder boundHolder, int gridPosition) {
        PageViewHolder pageViewHolder = (PageViewHolder) boundHolder;
        Integer num = (Integer) this.pages.get(gridPosition);
        // The bitmap is rendered unrotated, and any pending rotation is applied below.
        Bitmap pageBitmap = PdfApplication.renderPage(this.renderer, num.intValue(), false, false);
        HashMap pendingRotations = this.rotations;
        if (pendingRotations.containsKey(num)) {
            int rotationDegrees = ((Integer) pendingRotations.get(num)).intValue();
            Matrix matrix = new Matrix();
            // A rotated copy is made through a Matrix, so a 90 degree entry turns a 100x140
            // thumbnail into 140x100; the true flag filters the result.
            matrix.postRotate((float) rotationDegrees);
            Bitmap bitmap = pageBitmap;
            pageBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        pageViewHolder.thumbView.setImageBitmap(pageBitmap);
        pageViewHolder.checkView.setImageResource(this.selected.contains(num) ? 2131165343 : 2131165342);
        pageViewHolder.numberView.setText((num.intValue() + 1) + "");
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int cellViewType) {
        return new PageViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(2131492926, viewGroup, false));
    }

    public final void open(String sourcePdfPath) {
        if (PdfApplication.isPasswordProtected(sourcePdfPath)) {
            showPasswordDialog();
            return;
        }
        this.activity.showLoading();
        new BackgroundTask(4, sourcePdfPath, this).start();
    }

    public final void showPasswordDialog() {
        EditText passwordInput = new EditText(this.activity);
        passwordInput.setHint(2131886341);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, 2131951627);
        builder.setTitle(2131886296);
        builder.setView(passwordInput);
        builder.setCancelable(false);
        builder.setPositiveButton(2131886288, new app.pdf.tasks.DialogClickListener(this, 5, passwordInput));
        builder.setNegativeButton(2131886140, new DialogClickListener(4, this));
        builder.show();
    }

    public final void updateTitle() {
        ArrayList listedSelection = new ArrayList();
        // Counts only the selected indices still present in pages, so with selected {1, 4, 7} and
        // 4 no longer in pages, the count is 2.
        for (Integer num : (ArrayList<Integer>) this.selected) {
            if (this.pages.contains(num)) {
                listedSelection.add(num);
            }
        }
        PDFPagesActivity pagesActivity = this.activity;
        ActionBar actionBar = pagesActivity.getSupportActionBar();
        if (actionBar != null) {
            TextView countTitleView = actionBar.getCustomView().findViewById(R.id.navTitleTextView);
            if (listedSelection.isEmpty()) {
                countTitleView.setText(2131886313);
            } else {
                // Inserts the count into a format string resource rather than showing a fraction.
                countTitleView.setText(String.format(pagesActivity.getResources().getString(2131886294), Integer.valueOf(listedSelection.size())));
            }
        }
    }
}
