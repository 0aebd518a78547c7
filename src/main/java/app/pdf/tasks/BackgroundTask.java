/*
 * Does slow PDF work off the UI thread and reports back by posting a Message to a Handler held by
 * the target. Modes 1, 3, 4 and the default write their results into fields or lists on the target
 * before posting, so the handler reads them once the message arrives. Mode 2 does not post on
 * success; it starts a second BackgroundTask in mode 3, which then posts. Modes 1, 4 and the
 * default catch IOException, print it and still post message 4, so the receiver gets whatever was
 * filled in, possibly an empty list.
 */
package app.pdf.tasks;

import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Message;
import android.os.ParcelFileDescriptor;

import app.pdf.PdfApplication;
import app.pdf.listeners.ExtractImagesAdapter;
import app.pdf.listeners.ImageAdapter;
import app.pdf.listeners.PageAdapter;

import com.norvinex.MpjexPdf.ui.PDFPagesActivity;
import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Runs one job chosen by mode, and payload and target types depend on it. 0: File with
 * DashboardFragment. 1: String with ExtractImagesAdapter. 2: Uri with PDFPagesActivity. 3: File
 * with PageAdapter. 4: String with PageAdapter. Other: String with ImageAdapter.
 */
public final class BackgroundTask extends Thread {
    public final Object target;
    /**
     * Typed Comparable so one field can hold File, String or Uri, all of which implement it; run()
     * casts it per mode, and a mismatched pairing fails with ClassCastException on this thread.
     */
    public final Comparable payload;
    public final int mode;

    public BackgroundTask(int mode, Comparable payload, Object target) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Runs on the new thread, so every branch touches target fields from outside the UI
        // thread.
        switch (mode) {
            case 0 :
                Message msg;
                File file = (File) payload;
                boolean isProtected = PdfApplication.isPasswordProtected(file.getAbsolutePath());
                DashboardFragment fragment = (DashboardFragment) target;
                msg = fragment.handler.obtainMessage();
                // What 5 marks a protected file and 6 an unprotected one, with the File in obj so
                // the handler knows which entry was checked.
                msg.what = isProtected ? 5 : 6;
                msg.obj = file;
                fragment.handler.sendMessage(msg);
                break;
            case 1 :
                ExtractImagesAdapter adapter = (ExtractImagesAdapter) target;
                ArrayList filePaths = adapter.imagePaths;
                // The adapter's own list is cleared first so results from an earlier run never mix
                // with this one.
                filePaths.clear();
                File sourcePdf = new File((String) payload);
                PdfApplication.getInstance().getClass();
                ArrayList images = new ArrayList<>();

                try {
                    // Results go into a local list first, so if extraction throws, the adapter's
                    // list stays empty rather than partly filled.
                    ArrayList extractedPaths = PdfApplication.extractImages(sourcePdf);
                    if (!extractedPaths.isEmpty()) {
                        images.addAll(extractedPaths);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                filePaths.addAll(images);
                Message extractedMessage = adapter.handler.obtainMessage();
                // Sent on success and on failure alike.
                extractedMessage.what = 4;
                adapter.handler.sendMessage(extractedMessage);
                break;
            case 2 :
                File copiedPdf = null;
                try {
                    // Copies the Uri to a file, then chains mode 3 on the activity's pageAdapter.
                    // If the copy fails, message 4 only closes the loading dialog.
                    copiedPdf = PdfApplication.getInstance().copyUriToFile((Uri) payload, true);
                    BackgroundTask thread = new BackgroundTask(3, copiedPdf, ((PDFPagesActivity) target).pageAdapter);
                    thread.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    ((PDFPagesActivity) target).pageAdapter.handler.sendEmptyMessage(4);
                }

                break;
            case 3 :
                File mergedPdf;
                PageAdapter appendingAdapter = (PageAdapter) target;
                File basePdf = new File(appendingAdapter.path);
                // Picks the append base. Once a previous append has stored outputFile, each new
                // file is appended to that result. Otherwise the original path is the base,
                // written to outputPath when it is set. So two appends in a row build on each
                // other rather than each starting from the original.
                if (appendingAdapter.outputFile != null) {
                    PdfApplication.getInstance().getClass();
                    mergedPdf = PdfApplication.addFileToPdf(appendingAdapter.outputFile, null, (File) payload);
                } else {
                    if (appendingAdapter.outputPath != null) {
                        PdfApplication.getInstance().getClass();
                        mergedPdf = PdfApplication.addFileToPdf(basePdf, new File(appendingAdapter.outputPath), (File) payload);
                    } else {
                        PdfApplication.getInstance().getClass();
                        mergedPdf = PdfApplication.addFileToPdf(basePdf, null, (File) payload);
                    }
                }

                // Stored so the next mode 3 append and the next mode 4 page load both use the
                // merged file.
                appendingAdapter.outputFile = mergedPdf;
                Message appendedMessage = appendingAdapter.handler.obtainMessage();
                appendedMessage.what = 2;
                appendingAdapter.handler.sendMessage(appendedMessage);
                break;
            case 4 :
                String path = (String) payload;

                PageAdapter loadingAdapter = (PageAdapter) target;
                ArrayList pageItems = loadingAdapter.pages;
                // Cleared before the renderer is opened, so a failed open leaves the list empty.
                pageItems.clear();
                try {
                    File originalPdf = new File(path);
                    File editedPdf = loadingAdapter.outputFile;
                    // Prefers the merged or edited outputFile when one exists, so the page list
                    // reflects earlier appends.
                    ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(editedPdf != null ? editedPdf : originalPdf, ParcelFileDescriptor.MODE_READ_ONLY);
                    loadingAdapter.renderer = new PdfRenderer(parcelFileDescriptor);

                    // Fills the list with page indices 0 to pageCount-1 as boxed Integers.
                    for (int i = 0; i < loadingAdapter.renderer.getPageCount(); i++) {
                        pageItems.add(i);
                    }

                    // Because index is typed Object, List.remove(Object) is chosen, which removes
                    // by value, not by position. For example, pages [0,1,2,3,4] with removed
                    // holding Integers 1 and 3 becomes [0,2,4].
                    for (Object index : loadingAdapter.removed) {
                        pageItems.remove(index);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Message pagesMessage = loadingAdapter.handler.obtainMessage();
                pagesMessage.what = 4;
                loadingAdapter.handler.sendMessage(pagesMessage);
                break;
            default :
                // Like mode 4, but it always opens the given path, applies no removed list and
                // posts to taskHandler instead of handler.
                String imagePdfPath = (String) payload;

                ImageAdapter pageImageAdapter = (ImageAdapter) target;
                ArrayList imagePageItems = pageImageAdapter.pages;
                imagePageItems.clear();
                try {
                    ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(new File(imagePdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
                    pageImageAdapter.renderer = new PdfRenderer(parcelFileDescriptor);
                    for (int i = 0; i < pageImageAdapter.renderer.getPageCount(); i++) {
                        imagePageItems.add(i);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Message imagePagesMessage = pageImageAdapter.taskHandler.obtainMessage();
                imagePagesMessage.what = 4;
                pageImageAdapter.taskHandler.sendMessage(imagePagesMessage);
                break;
        }
    }
}
