/*
 * Holds what the compress dialog gathered. choice is a one-element array whose index 0 is read
 * only when OK is pressed, so a change after construction is seen.
 */
package app.pdf.tasks;

import android.content.DialogInterface;

import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * OK of the compress dialog. The options run high, standard, lower, while PdfCompressor takes 1 as
 * lower, 2 as standard and any other value as high, so the chosen index is turned around.
 */
public final class CompressClickListener implements DialogInterface.OnClickListener {
    public final DashboardFragment fragment;
    public final ArrayList options;
    public final int[] choice;
    public final File file;

    public CompressClickListener(DashboardFragment fragment, ArrayList options, int[] choice, File file) {
        this.fragment = fragment;
        this.options = options;
        this.choice = choice;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.showLoading();
        // With three options, index 0 gives 3 (high), 1 gives 2 (standard) and 2 gives 1 (lower).
        // showLoading runs before start, so the loading state is up before the worker can report
        // back.
        new PdfCompressor(fragment, file, options.size() - choice[0]).start();
        dialog.dismiss();
    }
}
