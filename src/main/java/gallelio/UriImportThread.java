/*
 * Background thread that the home tab starts to import picked files. It reports back only through
 * the fragment's handler, so any UI work happens on that handler's thread. Mode 0 hands the whole
 * list to PdfApplication.imagesToPdf in one call, and any other mode copies the items one at a
 * time.
 */
package gallelio;

import android.net.Uri;
import android.os.Message;

import app.pdf.PdfApplication;

import com.norvinex.MpjexPdf.ui.home.HomeFragment;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The home tab's import worker. Mode 1 copies each Uri into the pdf dir; mode 0 builds one PDF
 * from the image paths. Then it sends what = 1 to the fragment's handler, or what = 0 on failure.
 */
public final class UriImportThread extends Thread {
    public final int mode;
    /**
     * A raw list. In every mode but 0, each element is cast to Uri.
     */
    public final ArrayList items;
    public final HomeFragment fragment;

    public UriImportThread(HomeFragment fragment, ArrayList items, int mode) throws IOException {
        this.mode = mode;
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void run() {
        // A failure posts message 0 instead of 1, which only closes the loading dialog.
        if (mode == 0) {
            try {
                // Any exception from the conversion, checked or unchecked, counts as a failure.
                PdfApplication.imagesToPdf(fragment.requireActivity(), items, null);
            } catch (Exception exception) {
                exception.printStackTrace();
                fragment.handler.sendEmptyMessage(0);
                return;
            }
        } else {
            // The first IOException stops the remaining copies.
            try {
                for (final Object uri : items) {
                    // Files copied before a failure stay in the pdf dir.
                    PdfApplication.getInstance().copyUriToFile((Uri) uri, false);
                }
            } catch (IOException e) {
                e.printStackTrace();
                fragment.handler.sendEmptyMessage(0);
                return;
            }
        }
        // Reached only when every step succeeded.
        Message msg = fragment.handler.obtainMessage();
        msg.what = 1;
        fragment.handler.sendMessage(msg);
    }
}
