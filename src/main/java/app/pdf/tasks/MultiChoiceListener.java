/*
 * Keeps a selection list in step with a multi-choice dialog of files. Checking adds the file, but
 * a password-protected file is refused at once: a toast shows, the tick is cleared in both the
 * checked array and the dialog's ListView, and the file is removed again. Unchecking removes the
 * first matching entry, if any.
 */
package app.pdf.tasks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import app.pdf.PdfApplication;

import com.norvinex.MpjexPdf.R;
import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;

import java.io.File;
import java.util.ArrayList;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final boolean[] checked;
    public final ArrayList files;
    public final ArrayList selected;
    public final DashboardFragment fragment;

    public MultiChoiceListener(DashboardFragment fragment, ArrayList files, ArrayList selected, boolean[] checked) {
        this.fragment = fragment;
        this.files = files;
        this.selected = selected;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        File file = (File) files.get(which);
        final ArrayList selected = this.selected;
        if (isChecked) {
            selected.add(file);

            if(PdfApplication.isPasswordProtected(file.getAbsolutePath())){
                Toast.makeText(fragment.requireActivity(), R.string.t_not_protected, Toast.LENGTH_SHORT).show();
                // Both the array and the ListView are reset, since the dialog shows its own
                // checked state and the array is read separately.
                checked[which] = false;
                ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                selected.remove(file);
            }
        } else {
            selected.remove(file);
        }
    }
}
