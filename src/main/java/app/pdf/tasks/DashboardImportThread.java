/*
 * A background import for the dashboard. Mode 0 turns items into one PDF through imagesToPdf; any
 * other mode copies each item, which must be a Uri, into app storage. Both modes report to
 * fragment.handler, with what=1 on success, so the handler must exist before start.
 */
package app.pdf.tasks;

import android.net.Uri;
import android.os.Message;

import app.pdf.PdfApplication;

import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;

import java.io.IOException;
import java.util.ArrayList;

public final class DashboardImportThread extends Thread {
    public final int mode;
    public final ArrayList items;
    public final DashboardFragment fragment;

    public DashboardImportThread(DashboardFragment fragment, ArrayList items, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void run() {
        // A failure posts message 0 instead of 1, which only closes the loading dialog.
        if (mode == 0) {
            try {
                PdfApplication.getInstance().getClass();
                // requireActivity throws if the fragment has detached. That is caught like any
                // other failure, so message 0 is sent.
                PdfApplication.imagesToPdf(this.fragment.requireActivity(), this.items, null);
            } catch (Exception exception) {
                exception.printStackTrace();
                fragment.handler.sendEmptyMessage(0);
                return;
            }

            // The success message is sent only after the call returns without throwing.
            Message msg = fragment.handler.obtainMessage();
            msg.what = 1;
            fragment.handler.sendMessage(msg);
        } else {
            try {
                // In other modes the first IOException stops the remaining copies.
                for (final Object uri : items) {
                    // A non-Uri item throws ClassCastException, which the IOException catch does
                    // not handle, so no message is sent.
                    PdfApplication.getInstance().copyUriToFile((Uri) uri, false);
                }

            } catch (IOException e) {
                e.printStackTrace();
                fragment.handler.sendEmptyMessage(0);
                return;
            }

            Message msg = fragment.handler.obtainMessage();
            msg.what = 1;
            fragment.handler.sendMessage(msg);
        }
    }
}
