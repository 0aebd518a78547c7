/*
 * Handles the confirm press of an action dialog on the dashboard. It reads the chosen index from
 * selected[0], takes that File from files and branches on action. Actions 1, 3 and 5 open a
 * page-editing, image-extraction or PDF-to-images screen, passing the path and name as extras.
 * Action 6 opens a quality picker for compression, action 4 opens the remove-password dialog, and
 * any other value shows loading and starts BackgroundTask mode 0 for a password check.
 */
package app.pdf.tasks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.norvinex.MpjexPdf.R;
import com.norvinex.MpjexPdf.ui.ExtractImagesActivity;
import com.norvinex.MpjexPdf.ui.PDFPagesActivity;
import com.norvinex.MpjexPdf.ui.PDFtoImagesActivity;
import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;

import java.io.File;
import java.util.ArrayList;

public final class ItemActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final String editType;
    /**
     * A one-element array read only at click time, so it reflects whatever value has been written
     * into it since construction.
     */
    public final int[] selected;
    public final ArrayList files;
    public final DashboardFragment fragment;

    public ItemActionListener(DashboardFragment fragment, ArrayList files, int[] selected, int action, String editType) {
        this.fragment = fragment;
        this.files = files;
        this.selected = selected;
        this.action = action;
        this.editType = editType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        int selectedIndex = selected[0];
        // Throws IndexOutOfBoundsException if selected[0] is outside the bounds of files.
        File file = (File) files.get(selectedIndex);

        final Intent intent;
        if (action == 1) {
            intent = new Intent(fragment.requireActivity(), PDFPagesActivity.class);
            intent.putExtra("pdfPath", file.getAbsolutePath());
            intent.putExtra("pdfName", file.getName());
            // Only action 1 forwards editType; the other screens get only the path and name.
            intent.putExtra("editType", editType);
            fragment.startActivity(intent);
        } else if (action == 6) {
            // Compress
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity(), R.style.AppCompatAlertDialogStyle);
            builder.setTitle(2131886147);
            ArrayList options = new ArrayList<>();
            options.add(fragment.getString(R.string.high_quality));
            options.add(fragment.getString(R.string.standard_quality));
            options.add(fragment.getString(R.string.lower_quality));
            String[] items = (String[]) options.toArray(new String[options.size()]);
            // The same one-element array is handed to SingleChoiceListener, which writes each tap
            // into it, and to CompressClickListener, which reads it on OK. It starts at 0, so OK
            // without a tap uses the first option.
            int[] choice = {0};
            builder.setSingleChoiceItems(items, choice[0], new SingleChoiceListener(choice, 0));
            builder.setPositiveButton(2131886288, new CompressClickListener(fragment, options, choice, file));
            builder.setNegativeButton(2131886140, new CancelClickListener(0));
            builder.create().show();
        } else if (action == 3) {
            intent = new Intent(fragment.requireActivity(), ExtractImagesActivity.class);
            intent.putExtra("pdfPath", file.getAbsolutePath());
            intent.putExtra("pdfName", file.getName());
            fragment.startActivity(intent);
        } else if (action == 5) {
            intent = new Intent(fragment.requireActivity(), PDFtoImagesActivity.class);
            intent.putExtra("pdfPath", file.getAbsolutePath());
            intent.putExtra("pdfName", file.getName());
            fragment.startActivity(intent);
        } else if (action == 4) {
            fragment.showRemovePasswordDialog(file);
        } else {
            fragment.showLoading();
            BackgroundTask thread = new BackgroundTask(0, file, fragment);
            thread.start();
        }

        // Runs after every branch, so the action dialog closes even while the new dialog or screen
        // opens.
        dialog.dismiss();
    }
}
