/*
 * Binds one tool row and turns a tap into the matching action on the dashboard fragment. The
 * tapped ToolItem is looked up by position in the adapter's list. Its title is compared with
 * localized strings to choose the action: start a storage task, launch a picker or the web screen,
 * open a merge dialog, or call showFileChooser with a mode number. Each branch also records an
 * event through logEvent. Because matching uses the displayed title, a tool only works if its
 * title equals one of these resources exactly.
 */
package app.pdf.tasks;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.pdf.PdfApplication;
import com.norvinex.MpjexPdf.R;
import com.norvinex.MpjexPdf.ui.WebDetailActivity;
import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

public final class ToolViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView icon;
    public final TextView titleView;
    /**
     * Supplies both the item list and the fragment that every branch of onClick uses.
     */
    public final ToolsAdapter adapter;//outer class

    public ToolViewHolder(ToolsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        icon = itemView.findViewById(R.id.icon);
        titleView = itemView.findViewById(R.id.title);
        // The listener sits on the whole row view, so a tap anywhere on the row reaches onClick.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Read at click time, so it reflects the adapter's current ordering rather than the
        // ordering at bind time.
        final int position = getAdapterPosition();
        final ToolItem toolItem = (ToolItem) adapter.items.get(position);
        final DashboardFragment fragment = adapter.fragment;
        // Branches are checked in order and the first equal title wins. A title that matches none
        // of them makes the tap do nothing.
        if (toolItem.title.equals(fragment.getString(R.string.create_a_blank_pdf_file))) {
            // The loading indicator is shown before the StorageTask thread starts, so it is
            // already visible when the task runs.
            fragment.showLoading();
            new StorageTask(1, fragment).start();
            PdfApplication.myApplication.logEvent("pdf_mpjex_tools_blank");
        } else if (toolItem.title.equals(fragment.getString(R.string.image))) {
            // Opens the content picker for application/pdf with multiple selection allowed, under
            // request code 1001, which the fragment's result handling receives.
            fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("application/pdf").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true).addCategory(Intent.CATEGORY_OPENABLE), 1001);
            PdfApplication.myApplication.logEvent("pdf_mpjex_tools_add_from_files");
        } else if (toolItem.title.equals(fragment.getString(R.string.text_photo))) {
            // Picks images from the external media store with multiple selection allowed, under
            // request code 100.
            fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), 100);
            PdfApplication.myApplication.logEvent("pdf_mpjex_tools_photos");
        } else if (toolItem.title.equals(fragment.getString(R.string.text_web))) {
            // Starts the web screen using the application context rather than the fragment's
            // activity.
            fragment.startActivity(new Intent(PdfApplication.myApplication, WebDetailActivity.class));
            PdfApplication.myApplication.logEvent("pdf_mpjex_tools_web");
        } else if (toolItem.title.equals(fragment.getString(R.string.text_merge_pdfs))) {
            // let the user pick the pdf files to merge
            final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity(), R.style.AlertDialogTheme);
            builder.setTitle(R.string.text_merge_pdfs);
            final PdfApplication app = PdfApplication.getInstance();
            // The candidates are the PDFs listed from pdfDir(). If there are none, a toast
            // replaces the dialog, but the merge event is still logged.
            final ArrayList pdfFiles = PdfApplication.listPdfs(PdfApplication.pdfDir());
            if (pdfFiles.isEmpty()) {
                Toast.makeText(fragment.requireActivity(), R.string.no_pdf_files, Toast.LENGTH_SHORT).show();
            } else {
                // The dialog shows relative paths as labels, while the choice listener receives
                // the File list itself.
                final ArrayList fileNames = PdfApplication.relativePaths(pdfFiles);
                final int size = fileNames.size();
                final String[] names = (String[]) fileNames.toArray(new String[size]);
                // Starts all false. The same array is given to both the dialog and the choice
                // listener.
                final boolean[] checked = new boolean[size];
                // The same list object goes to both the choice listener and the OK listener.
                // Whatever the first puts into it is what the second sees when OK is pressed.
                final ArrayList selected = new ArrayList<>();
                builder.setMultiChoiceItems(names, checked, new MultiChoiceListener(fragment, pdfFiles, selected, checked));
                builder.setPositiveButton(R.string.ok, new DialogClickListener(fragment, 0, selected));
                builder.setNegativeButton(R.string.cancel, new CancelClickListener(2));
                builder.create().show();
            }
            PdfApplication.myApplication.logEvent("pdf_mpjex_tools_merge");
        } else if (toolItem.title.equals(fragment.getString(R.string.text_extract_pages))) {// multi pdf file
            // Every page-editing tool uses chooser mode 1; they differ only in the title they
            // pass.
            fragment.showFileChooser(1, fragment.getString(R.string.text_extract_pages));
            PdfApplication.myApplication.logEvent("pdf_mpjex_tools_extract");
        } else if (toolItem.title.equals(fragment.getString(R.string.delete_pages))) {
            fragment.showFileChooser(1, fragment.getString(R.string.delete_pages));
            PdfApplication.myApplication.logEvent("pdf_mpjex_tools_delete_pages");
        } else if (toolItem.title.equals(fragment.getString(R.string.rotate_pages))) {// rotate pages
            fragment.showFileChooser(1, fragment.getString(R.string.rotate_pages));
            PdfApplication.myApplication.logEvent("pdf_mpjex_tools_rotate_pages");
        } else if (toolItem.title.equals(fragment.getString(R.string.insert_a_blank_page))) {// insert a blank page
            fragment.showFileChooser(1, fragment.getString(R.string.insert_a_blank_page));
            PdfApplication.myApplication.logEvent("pdf_mpjex_tools_insert_blank_pages");
        } else if (toolItem.title.equals(fragment.getString(R.string.insert_photo_to_pdf_page))) {// insert photo to pdf page
            fragment.showFileChooser(1, fragment.getString(R.string.insert_photo_to_pdf_page));
            PdfApplication.myApplication.logEvent("pdf_mpjex_tools_insert_photos");
        } else if (toolItem.title.equals(fragment.getString(R.string.insert_pdf_page))) {// insert pdf page
            fragment.showFileChooser(1, fragment.getString(R.string.insert_pdf_page));
            PdfApplication.myApplication.logEvent("pdf_mpjex_tools_insert_from_files");
        } else if (toolItem.title.equals(fragment.getString(R.string.reorder_pages))) {// reorder pages
            fragment.showFileChooser(1, fragment.getString(R.string.reorder_pages));
            PdfApplication.myApplication.logEvent("pdf_mpjex_tools_reorder");
        } else if (toolItem.title.equals(fragment.getString(R.string.text_extract_pages2))) {// extract pages
            // This entry matches text_extract_pages2 but passes the text_extract_pages title, so
            // the chooser opens exactly as it does for the first extract tool.
            fragment.showFileChooser(1, fragment.getString(R.string.text_extract_pages));
            PdfApplication.myApplication.logEvent("pdf_mpjex_tools_extract_pages");
        } else if (toolItem.title.equals(fragment.getString(R.string.set_pwd))) {// encrypt pdf
            // Each remaining tool passes its own mode number, 2 through 6, together with its own
            // title string.
            fragment.showFileChooser(2, fragment.getString(R.string.set_pwd));
            PdfApplication.myApplication.logEvent("pdf_mpjex_tools_lock");
        } else if (toolItem.title.equals(fragment.getString(R.string.extract_photos))) {// extract pdf photos
            fragment.showFileChooser(3, fragment.getString(R.string.extract_photos));
            PdfApplication.myApplication.logEvent("pdf_mpjex_tools_extract_images");
        } else if (toolItem.title.equals(fragment.getString(R.string.remove_pwd))) {// decrypt pdf
            fragment.showFileChooser(4, fragment.getString(R.string.remove_pwd));
            PdfApplication.myApplication.logEvent("pdf_mpjex_tools_un_lock");
        } else if (toolItem.title.equals(fragment.getString(R.string.pdf_photos))) {// pdf to jpg
            fragment.showFileChooser(5, fragment.getString(R.string.pdf_photos));
            PdfApplication.myApplication.logEvent("pdf_mpjex_tools_pdf_to_images");
        } else if (toolItem.title.equals(fragment.getString(R.string.text_compress))) {// compress pdf
            fragment.showFileChooser(6, fragment.getString(R.string.text_compress));
            PdfApplication.myApplication.logEvent("pdf_mpjex_tools_compress_pdf");
        }
    }
}
