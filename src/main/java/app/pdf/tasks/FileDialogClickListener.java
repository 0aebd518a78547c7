/*
 * onClick casts source and extra back to the types the matching constructor stored, so the fields
 * mean something only through action. Action 0 starts a PdfTaskThread on the dashboard; action 1
 * moves file into the chosen folder and closes the dialog.
 */
package app.pdf.tasks;

import android.content.DialogInterface;
import android.widget.EditText;

import app.pdf.PdfApplication;
import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The constructor picks the behaviour. Action 0 holds a fragment and a password field. Action 1
 * holds the folders, a one-element selection array and the item to move.
 */
@SuppressWarnings("unchecked")
public final class FileDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object source;
    public final File file;
    public final Object extra;

    public FileDialogClickListener(final DashboardFragment dashboardFragment, final File file, final EditText passwordInput) {
        this.action = 0;
        this.source = dashboardFragment;
        this.file = file;
        this.extra = passwordInput;
    }

    /**
     * folderChoice is read at click time, so changes to index 0 after construction are
     * seen.
     */
    public FileDialogClickListener(final ArrayList<?> targetFolders, final int[] folderChoice, final File itemToMove) {
        this.action = 1;
        this.extra = targetFolders;
        this.source = folderChoice;
        this.file = itemToMove;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {// password entered in the dialog
                final EditText passwordInput = (EditText) extra;
                final String enteredPassword = passwordInput.getText().toString();
                final DashboardFragment dashboardTab = (DashboardFragment) source;
                // The loading state is shown before the worker starts, so the worker's result
                // message can close it.
                dashboardTab.showLoading();
                // Task type 1 opens the file with the typed text and replaces it in place.
                new PdfTaskThread(dashboardTab, file, enteredPassword, 1).start();
                break;
            }
            default: {// move the item into the selected folder
                final ArrayList<Object> fileList = (ArrayList<Object>) extra;
                // An index outside the list throws IndexOutOfBoundsException from get below, in
                // the click handler.
                final int folderIndex = ((int[]) source)[0];
                // The list must hold a File at the selected index; it is copied to file.
                final File targetFolder = (File) fileList.get(folderIndex);
                try {
                    // The move runs on the thread that delivers the click, with no loading state,
                    // and its IOException is dropped.
                    PdfApplication.moveIntoFolder(targetFolder, file);
                } catch (IOException e) {}
                // The dialog is dismissed whether or not the move succeeded. Only this branch
                // dismisses it explicitly.
                dialog.dismiss();
                break;
            }
        }
    }
}
