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
 * Runs one job chosen by mode, and payload and context types depend on it. 0: File with
 * DashboardFragment. 1: String with ExtractImagesAdapter. 2: Uri with PDFPagesActivity. 3: File
 * with PageAdapter. 4: String with PageAdapter. Other: String with ImageAdapter.
 */
public final class BackgroundTask extends Thread {
    public final Object context;
    public final Comparable payload;
    public final int mode;

    public BackgroundTask(int mode, Comparable payload, Object context) {
        this.mode = mode;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 :
                Message msg;
                File file = (File) payload;
                boolean isProtected = PdfApplication.isPasswordProtected(file.getAbsolutePath());
                DashboardFragment fragment = (DashboardFragment) context;
                msg = fragment.handler.obtainMessage();
                // Message 5 means password-protected and 6 means not. The checked file travels as
                // obj.
                msg.what = isProtected ? 5 : 6;
                msg.obj = file;
                fragment.handler.sendMessage(msg);
                break;
            case 1 :
                ExtractImagesAdapter adapter = (ExtractImagesAdapter) context;
                ArrayList filePaths = adapter.imagePaths;
                // Clears old paths first. If extraction fails the list stays empty, but message 4
                // is still sent.
                filePaths.clear();
                File file1 = new File((String) payload);
                PdfApplication.getInstance().getClass();
                ArrayList images = new ArrayList<>();

                try {
                    ArrayList imgs = PdfApplication.extractImages(file1);
                    if (!imgs.isEmpty()) {
                        images.addAll(imgs);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                filePaths.addAll(images);
                Message msgq = adapter.loader.obtainMessage();
                msgq.what = 4;
                adapter.loader.sendMessage(msgq);
                break;
            case 2 :
                File file2 = null;
                try {
                    // Copies the Uri to a file, then chains mode 3 on the activity's pageAdapter.
                    // If the copy fails, message 4 only closes the loading dialog.
                    file2 = PdfApplication.getInstance().copyUriToFile((Uri) payload, true);
                    BackgroundTask thread = new BackgroundTask(3, file2, ((PDFPagesActivity) context).pageAdapter);
                    thread.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    ((PDFPagesActivity) context).pageAdapter.handler.sendEmptyMessage(4);
                }

                break;
            case 3 :
                File pr;
                PageAdapter adapter2 = (PageAdapter) context;
                File fg = new File(adapter2.path);
                // An existing outputFile is extended with no separate destination. Otherwise path
                // is used, writing to outputPath when it is set. The result becomes outputFile, so
                // later additions build on it.
                if (adapter2.outputFile != null) {
                    PdfApplication.getInstance().getClass();
                    pr = PdfApplication.addFileToPdf(adapter2.outputFile, null, (File) payload);
                } else {
                    if (adapter2.outputPath != null) {
                        PdfApplication.getInstance().getClass();
                        pr = PdfApplication.addFileToPdf(fg, new File(adapter2.outputPath), (File) payload);
                    } else {
                        PdfApplication.getInstance().getClass();
                        pr = PdfApplication.addFileToPdf(fg, null, (File) payload);
                    }
                }

                adapter2.outputFile = pr;
                Message msg2 = adapter2.handler.obtainMessage();
                msg2.what = 2;
                adapter2.handler.sendMessage(msg2);
                break;
            case 4 :
                String path = (String) payload;

                PageAdapter adapter1 = (PageAdapter) context;
                ArrayList pageItems = adapter1.pages;
                pageItems.clear();
                try {
                    File f = new File(path);
                    File of = adapter1.outputFile;
                    // Opens outputFile when present, so pages already added are shown instead of
                    // the original file.
                    ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(of != null ? of : f, ParcelFileDescriptor.MODE_READ_ONLY);
                    adapter1.renderer = new PdfRenderer(parcelFileDescriptor);

                    for (int i = 0; i < adapter1.renderer.getPageCount(); i++) {
                        pageItems.add(i);
                    }

                    // index is typed Object, so remove(Object) drops the element equal to it
                    // rather than the element at that position.
                    for (Object index : adapter1.removed) {
                        pageItems.remove(index);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Message 4 is sent even when opening failed, leaving the page list empty.
                Message msgp1 = adapter1.handler.obtainMessage();
                msgp1.what = 4;
                adapter1.handler.sendMessage(msgp1);
                break;
            default :
                String pathp = (String) payload;

                ImageAdapter adapterp = (ImageAdapter) context;
                ArrayList pageItemsp = adapterp.pages;
                pageItemsp.clear();
                try {
                    ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(new File(pathp), ParcelFileDescriptor.MODE_READ_ONLY);
                    adapterp.renderer = new PdfRenderer(parcelFileDescriptor);
                    for (int i = 0; i < adapterp.renderer.getPageCount(); i++) {
                        pageItemsp.add(i);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Message msgp2 = adapterp.taskHandler.obtainMessage();
                msgp2.what = 4;
                adapterp.taskHandler.sendMessage(msgp2);
                break;
        }
    }
}
