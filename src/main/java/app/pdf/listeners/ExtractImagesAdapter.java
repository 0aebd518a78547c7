/*
 * Grid adapter behind the image-extraction screen. imagePaths holds the image files shown and
 * selectedPaths the ones ticked. Together they drive the checkmarks, the action-bar count and the
 * select-all button text. Loading images from a PDF either asks for a password first, or shows a
 * loading dialog and starts a BackgroundTask. Saving shows the loading dialog and starts a
 * StorageTask, passing the adapter to it. ImageViewHolder adds and removes entries in
 * selectedPaths and then calls back into refreshSelectionUi.
 */
package app.pdf.listeners;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvinex.MpjexPdf.R;
import com.norvinex.MpjexPdf.ui.ExtractImagesActivity;

import androidx.appcompat.app.ActionBar;

import java.io.File;
import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import app.pdf.PdfApplication;
import app.pdf.tasks.StorageTask;
import app.pdf.tasks.BackgroundTask;
import app.pdf.tasks.DialogClickListener;
import app.pdf.tasks.UiMessageHandler;

public final class ExtractImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public UiMessageHandler handler;
    public ArrayList<String> selectedPaths;
    public ArrayList<String> imagePaths;
    public String currentPath;
    public ExtractImagesActivity activity;
    public String pdfPath;



    @Override
    public int getItemCount() {
        return imagePaths.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int gridPosition) {
        ImageView thumbnail = ((ImageViewHolder) holder).thumbnail;
        // The check state is read from selectedPaths on every bind, so a recycled cell never keeps
        // a stale checkmark.
        String imgPath = imagePaths.get(gridPosition);
        // Load the image file into the thumbnail
        Glide.with(activity).load(imgPath).into(thumbnail);
        ((ImageViewHolder) holder).checkImage.setImageResource(selectedPaths.contains(imagePaths.get(gridPosition)) ? R.mipmap.ic_checked : R.mipmap.ic_unchecked);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int cellViewType) {
        return new ImageViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_extracted_item, parent, false));
    }

    public void loadImagesFrom(String sourcePdfPath) {
        File sourcePdfFile = new File(sourcePdfPath);
        // A path for which isPasswordProtected holds asks for the password first instead of loading
        // straight away.
        if (PdfApplication.isPasswordProtected(sourcePdfPath)) {
            showPasswordDialog();
        } else {
            activity.showLoadingDialog();
            // Job code 1 and the PDF path go to the task with the adapter itself. The loading
            // dialog is already up when the thread starts.
            new BackgroundTask(1, sourcePdfPath, this).start();
        }
    }

    public void saveToGallery() {
        activity.showLoadingDialog();
        // Job code 5 goes to the storage task together with the adapter, whose selectedPaths holds
        // the images chosen at this moment.
        new StorageTask(5, this).start();
    }

    /**
     * Builds a non-cancelable dialog around a single text field. The OK listener gets the field,
     * with code 2, so the typed text can be read when the button is pressed. Cancel goes to a
     * separate listener, also with code 2.
     */
    public void showPasswordDialog() {
        TextView passwordInput = new EditText(activity);
        passwordInput.setHint(R.string.mp_enter_name);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.AlertDialogTheme);
        builder.setTitle(R.string.mp_rename);
        builder.setView(passwordInput);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.mp_ok, new DialogClickListener(this, 2, passwordInput));
        builder.setNegativeButton(R.string.mg_cancel, new gallelio.DialogClickListener(2, this));
        builder.show();
    }

    public void refreshSelectionUi() {
        TextView countTitleView;
        ExtractImagesActivity activity = this.activity;
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            countTitleView = actionBar.getCustomView().findViewById(R.id.navTitleTextView);
            // With 3 images and 1 ticked, the title reads 1/3. An empty image list shows the
            // please-select prompt instead of 0/0.
            if (!this.imagePaths.isEmpty()) {
                countTitleView.setText(this.selectedPaths.size() + "/" + this.imagePaths.size());
            } else {
                countTitleView.setText(R.string.mp_please_select_a_file);
            }
        }

        // Uses <=, so an empty list (0 <= 0) also counts as fully selected and shows the
        // cancel-select-all text.
        if (this.imagePaths.size() <= this.selectedPaths.size()) {
            activity.actionButton.setText(R.string.mg_cancel_select_all);
        } else {
            activity.actionButton.setText(R.string.mg_select_all);
        }
    }

}
