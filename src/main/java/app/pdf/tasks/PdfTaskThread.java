/*
 * Runs one PDF job off the main thread and reports the result by posting a Message to a handler
 * owned by the target object. The taskType fixed in the constructor picks the branch in run(), and
 * so decides how target, argument1 and argument2 are cast. A mismatched combination fails with a
 * ClassCastException. The unlock branches store their result on the target before posting, so the
 * handler can read it when what = 6 arrives; what = 5 reports a null path. Each run performs the
 * single branch chosen by taskType.
 */
package app.pdf.tasks;

import android.os.Message;

import app.pdf.PdfApplication;
import app.pdf.listeners.ExtractImagesAdapter;
import app.pdf.listeners.ImageAdapter;
import app.pdf.listeners.PageAdapter;
import com.norvinex.MpjexPdf.ui.NativePdfDetailActivity;
import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;
import com.norvinex.MpjexPdf.ui.home.HomeFragment;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class PdfTaskThread extends Thread {

    /**
     * Values 0 to 6 have their own cases. Any other value falls to the default case, which expects
     * an ImageAdapter target.
     */
    public final int taskType;
    public final Object target;
    /**
     * For cases 0, 2 and 5 this is an image list, and argument2 is the matching uri map. For every
     * other case it is the PDF File, and argument2 is the password.
     */
    public final Serializable argument1;
    public final Serializable argument2;

    /**
     * Note the argument order: target comes first and taskType comes last.
     */
    public PdfTaskThread(Object taskTarget, Serializable argument1, Serializable argument2, int taskType) {
        super();
        this.taskType = taskType;
        this.target = taskTarget;
        this.argument1 = argument1;
        this.argument2 = argument2;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                final DashboardFragment dashboardTab = (DashboardFragment) target;
                final ArrayList imagePaths = (ArrayList) argument1;
                final HashMap imageUriMap = (HashMap) argument2;
                // A failure sends what = 0, which only closes the loading dialog.
                try {
                    // requireActivity() sits inside the try, so a fragment that is no longer
                    // attached also ends in what = 0.
                    PdfApplication.imagesToPdf(dashboardTab.requireActivity(), imagePaths, imageUriMap);
                } catch (Exception e) {
                    e.printStackTrace();
                    dashboardTab.handler.sendEmptyMessage(0);
                    break;
                }
                final Message msg = dashboardTab.handler.obtainMessage();
                msg.what = 1;
                dashboardTab.handler.sendMessage(msg);
                break;
            }
            case 1: {// remove the password from the file in place
                final String password = (String) argument2;
                final File pdfFile = (File) argument1;
                final String name = pdfFile.getName();
                final File outputDir = PdfApplication.getInstance().unlockDir();
                // The unlocked copy is written under unlockDir() with the same file name. It is
                // then moved over the original path.
                final File unlockedFile = new File(outputDir, name);
                String resultPath = null;
                try {
                    // Loads with the given password and keeps the data in main memory only. A
                    // wrong password throws and leads to what = 7.
                    final PDDocument doc = PDDocument.load(pdfFile, password, MemoryUsageSetting.setupMainMemoryOnly());
                    // Drops all encryption on save, so the written copy opens without a password.
                    doc.setAllSecurityToBeRemoved(true);
                    doc.save(unlockedFile);
                    doc.close();
                    final String path = pdfFile.getAbsolutePath();
                    // The original is deleted before moveOver is handed its path.
                    pdfFile.delete();
                    PdfApplication.moveOver(unlockedFile, new File(path));
                    // resultPath only serves as a success flag; its value is never put in the
                    // message.
                    resultPath = unlockedFile.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final DashboardFragment dashboardTab = (DashboardFragment) target;
                final Message msg = dashboardTab.handler.obtainMessage();
                // Null means an exception, the move included; what = 7 carries the original File
                // in obj.
                if (resultPath == null) {
                    msg.what = 7;
                    msg.obj = pdfFile;
                } else {
                    msg.what = 1;
                }
                dashboardTab.handler.sendMessage(msg);
                break;
            }
            case 2: {
                final HomeFragment homeFragment = (HomeFragment) target;
                final ArrayList imagePaths = (ArrayList) argument1;
                final HashMap imageUriMap = (HashMap) argument2;
                try {
                    // Same flow as case 0, but it reports to HomeFragment's handler instead.
                    PdfApplication.imagesToPdf(homeFragment.requireActivity(), imagePaths, imageUriMap);
                } catch (Exception e) {
                    e.printStackTrace();
                    homeFragment.handler.sendEmptyMessage(0);
                    break;
                }
                final Message msg = homeFragment.handler.obtainMessage();
                msg.what = 1;
                homeFragment.handler.sendMessage(msg);
                break;
            }
            case 3: {
                final ExtractImagesAdapter extractImagesAdapter = (ExtractImagesAdapter) target;
                final File pdfFile = (File) argument1;
                final String password = (String) argument2;
                final PdfApplication app = PdfApplication.getInstance();
                // The returned path is the result, and null is reported as what = 5.
                final String unlockedPath = app.unlockPdf(pdfFile, password);
                final Message msg = extractImagesAdapter.handler.obtainMessage();
                if (unlockedPath == null) {
                    msg.what = 5;
                } else {
                    msg.what = 6;
                    // Stored before sendMessage, so the handler finds the new path when it handles
                    // what = 6.
                    extractImagesAdapter.currentPath = unlockedPath;
                }
                extractImagesAdapter.handler.sendMessage(msg);
                break;
            }
            case 4: {
                final PdfApplication app = PdfApplication.getInstance();
                final File pdfFile = (File) argument1;
                final String password = (String) argument2;
                final String unlockedPath = app.unlockPdf(pdfFile, password);
                final NativePdfDetailActivity detailActivity = (NativePdfDetailActivity) target;
                final Message msg = detailActivity.uiHandler.obtainMessage();
                if (unlockedPath == null) {
                    msg.what = 5;
                } else {
                    msg.what = 6;
                    // The password is kept on the activity alongside the unlocked path, but only
                    // on success.
                    detailActivity.unlockedPath = unlockedPath;
                    detailActivity.password = password;
                }
                detailActivity.uiHandler.sendMessage(msg);
                break;
            }
            case 5: {
                final PageAdapter editorAdapter = (PageAdapter) target;
                final PdfApplication app = PdfApplication.getInstance();
                final File pdfFile = new File(editorAdapter.path);
                final ArrayList imagePaths = (ArrayList) argument1;
                final HashMap imageUriMap = (HashMap) argument2;
                // There are three sources. First, if a previous output file exists, it is fed back
                // in and replaced by the returned file. Second, if case 6 set outputPath, that
                // file is passed along with the editor's path and the return value is dropped.
                // Otherwise the editor's path is used and the return value becomes outputFile.
                if (editorAdapter.outputFile != null) {
                    editorAdapter.outputFile = app.addImages(editorAdapter.activity, editorAdapter.outputFile, null, imagePaths, imageUriMap);
                } else if (editorAdapter.outputPath != null) {
                    app.addImages(editorAdapter.activity, pdfFile, new File(editorAdapter.outputPath), imagePaths, imageUriMap);
                } else {
                    editorAdapter.outputFile = app.addImages(editorAdapter.activity, pdfFile, null, imagePaths, imageUriMap);
                }
                final Message msg = editorAdapter.handler.obtainMessage();
                // what = 2 is posted once addImages returns; this case catches no exception.
                msg.what = 2;
                editorAdapter.handler.sendMessage(msg);
                break;
            }
            case 6: {
                final PageAdapter editorAdapter = (PageAdapter) target;
                final File pdfFile = (File) argument1;
                final String password = (String) argument2;
                final PdfApplication app = PdfApplication.getInstance();
                final String outputPath = app.unlockPdf(pdfFile, password);
                final Message msg = editorAdapter.handler.obtainMessage();
                if (outputPath == null) {
                    msg.what = 5;
                } else {
                    msg.what = 6;
                    // Saved on the adapter so that a later case 5 run takes its outputPath branch.
                    editorAdapter.outputPath = outputPath;
                }
                editorAdapter.handler.sendMessage(msg);
                break;
            }
            // Any taskType outside 0 to 6 lands here, so target must be an ImageAdapter. This case
            // posts to taskHandler rather than handler.
            default: {
                final PdfApplication app = PdfApplication.getInstance();
                final File pdfFile = (File) argument1;
                final String password = (String) argument2;
                final String unlockedPath = app.unlockPdf(pdfFile, password);
                final ImageAdapter imageAdapter = (ImageAdapter) target;
                final Message msg = imageAdapter.taskHandler.obtainMessage();
                if (unlockedPath == null) {
                    msg.what = 5;
                } else {
                    msg.what = 6;
                    // Stored before sendMessage so the handler sees it along with what = 6.
                    imageAdapter.outputPath = unlockedPath;
                }
                imageAdapter.taskHandler.sendMessage(msg);
                break;
            }
        }
    }
}
