package app.pdf.tasks;

import android.net.Uri;
import android.os.Message;

import app.pdf.PdfApplication;

import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;

import java.io.IOException;
import java.util.ArrayList;

public final class MediaSyncThread extends Thread {
    public final int mode;
    public final ArrayList uris;
    public final DashboardFragment fragment;

    public MediaSyncThread(DashboardFragment fragment, ArrayList uris, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.uris = uris;
    }

    @Override
    public final void run() {
        // In mode 0 a failure is rethrown as a RuntimeException. The thread then ends without
        // posting message 1.
        if (mode == 0) {
            try {
                PdfApplication.getInstance().getClass();
                PdfApplication.imagesToPdf(this.fragment.requireActivity(), this.uris, null);
            } catch (Exception exception) {
                throw new RuntimeException(exception);
            }

            Message msg = fragment.handler.obtainMessage();
            msg.what = 1;
            fragment.handler.sendMessage(msg);
        } else {
            try {
                // In other modes the first IOException stops the remaining copies, but message 1
                // is still posted.
                for (final Object uri : uris) {
                    PdfApplication.getInstance().copyUriToFile((Uri) uri, false);
                }

            } catch (IOException ignored) {}

            Message msg = fragment.handler.obtainMessage();
            msg.what = 1;
            fragment.handler.sendMessage(msg);
        }
    }
}
