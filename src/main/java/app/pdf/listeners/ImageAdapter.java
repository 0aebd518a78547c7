/*
 * Supplies a RecyclerView grid of PDF page thumbnails for PDFtoImagesActivity and tracks which
 * pages are picked. pages holds zero-based page indices in grid order, and selected holds the
 * picked subset. onBindViewHolder reads both lists to draw each cell, and updateTitle reads them
 * to show a count and to set the action button label. open either shows the password dialog or
 * shows the loading view and starts a BackgroundTask with code 5 that receives this adapter.
 */
package app.pdf.listeners;

import android.app.AlertDialog;
import android.graphics.pdf.PdfRenderer;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.pdf.PdfApplication;
import app.pdf.tasks.BackgroundTask;
import app.pdf.tasks.DialogClickListener;
import app.pdf.tasks.UiMessageHandler;

import com.norvinex.MpjexPdf.R;
import com.norvinex.MpjexPdf.ui.PDFtoImagesActivity;

import androidx.appcompat.app.ActionBar;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public PDFtoImagesActivity activity;
    /**
     * Zero-based page indices as Integer values, in grid order; getItemCount returns its size.
     */
    public ArrayList pages;
    public PdfRenderer renderer;
    /**
     * Picked page indices, compared with pages through Integer equality in contains.
     */
    public ArrayList selected;
    public String path;
    public String outputPath;
    public UiMessageHandler taskHandler;

    @Override
    public final int getItemCount() {
        return this.pages.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder boundHolder, int gridPosition) {
        PageImageViewHolder pageHolder = (PageImageViewHolder) boundHolder;
        Integer num = (Integer) this.pages.get(gridPosition);
        // Each bind renders its page again through PdfApplication.renderPage with both flags
        // false.
        pageHolder.thumbView.setImageBitmap(PdfApplication.renderPage(this.renderer, num.intValue(), false, false));
        // Chooses one of two image resources depending on whether this index is in selected.
        pageHolder.checkView.setImageResource(this.selected.contains(num) ? 2131165343 : 2131165342);
        // The index is shown one-based, so index 0 is displayed as 1.
        pageHolder.numberView.setText((num.intValue() + 1) + "");
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int cellViewType) {
        return new PageImageViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(2131492926, viewGroup, false));
    }

    public final void open(String sourcePdfPath) {
        // A protected file shows only the dialog, with no loading view and no task started here;
        // what happens next depends on the dialog's listeners.
        if (PdfApplication.isPasswordProtected(sourcePdfPath)) {
            showPasswordDialog();
            return;
        }
        this.activity.showLoading();
        new BackgroundTask(5, sourcePdfPath, this).start();
    }

    public final void showPasswordDialog() {
        EditText passwordInput = new EditText(this.activity);
        passwordInput.setHint(2131886341);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, 2131951627);
        builder.setTitle(2131886296);
        builder.setView(passwordInput);
        builder.setCancelable(false);
        builder.setPositiveButton(2131886288, new DialogClickListener(this, 6, passwordInput));
        // This negative button uses the DialogClickListener from the other package with code 6,
        // while the positive button uses the tasks one with the input field.
        builder.setNegativeButton(2131886140, new gallelio.DialogClickListener(6, this));
        builder.show();
    }

    public final void updateTitle() {
        PDFtoImagesActivity imagesActivity = this.activity;
        ActionBar actionBar = imagesActivity.getSupportActionBar();
        ArrayList pageList = this.pages;
        ArrayList selectedPages = this.selected;
        if (actionBar != null) {
            TextView countTitleView = actionBar.getCustomView().findViewById(R.id.navTitleTextView);
            // With no pages the title shows a fixed string resource instead of a count such as
            // 3/10.
            if (!pageList.isEmpty()) {
                countTitleView.setText(selectedPages.size() + "/" + pageList.size());
            } else {
                countTitleView.setText(2131886313);
            }
        }
        // Only the sizes are compared: once selected has at least as many entries as pages (for
        // example 10 of 10), the other label is used.
        imagesActivity.actionButton.setText(pageList.size() <= selectedPages.size() ? 2131886150 : 2131886324);
    }
}
