/*
 * Reads the dialog's fields when OK is pressed and hands the locking to a LockPdfThread after
 * fragment.showLoading. In dual mode unlockPdf runs first, on the calling thread, and its result
 * decides whether a thread starts at all.
 */
package app.pdf.tasks;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.pdf.PdfApplication;

import com.norvinex.MpjexPdf.R;
import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;

import java.io.File;

/**
 * With dualInput, the first field goes to unlockPdf and the second becomes the password for
 * LockPdfThread. Otherwise the first field is the password and no target file is passed.
 */
public final class SetPasswordClickListener implements DialogInterface.OnClickListener {
    public final boolean dualInput;
    public final EditText passwordInput;
    public final EditText newPasswordInput;
    public final File file;
    public final DashboardFragment fragment;

    public SetPasswordClickListener(DashboardFragment fragment, boolean dualInput, EditText passwordInput, EditText newPasswordInput, File file) {
        this.fragment = fragment;
        this.dualInput = dualInput;
        this.passwordInput = passwordInput;
        this.newPasswordInput = newPasswordInput;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        final EditText passwordInput = this.passwordInput;
        final DashboardFragment fragment = this.fragment;
        final File file = this.file;
        final boolean dualInput = this.dualInput;

        if (dualInput) {
            String currentPassword = passwordInput.getText().toString();
            String password = newPasswordInput.getText().toString();

            PdfApplication.getInstance().getClass();
            // unlockPdf runs before any loading state is shown, and its path names the file handed
            // to LockPdfThread as its third argument.
            String path = PdfApplication.unlockPdf(file, currentPassword);

            // A null path means unlockPdf failed. The user sees a toast and the same dialog is
            // shown again in the same mode.
            if (path == null) {
                Toast.makeText(fragment.requireActivity().getApplicationContext(), R.string.tr_wrong_passowrd, Toast.LENGTH_LONG).show();
                // The dialog is asked for again with the same file and mode; no thread starts in
                // this case.
                fragment.showSetPasswordDialog(file, dualInput);
            } else {
                final File unlockedCopy = new File(path);
                fragment.showLoading();
                // LockPdfThread gets the original file, the unlocked file and the new password
                // from the second field.
                final LockPdfThread thread = new LockPdfThread(fragment, file, unlockedCopy, password);
                thread.start();
            }
        } else {
            String password = passwordInput.getText().toString();
            fragment.showLoading();
            // null in place of the unlocked file marks the single-field case for LockPdfThread.
            final LockPdfThread thread = new LockPdfThread(fragment, file, null, password);
            thread.start();
        }
    }
}
