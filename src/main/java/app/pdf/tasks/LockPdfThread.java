package app.pdf.tasks;

import android.os.Message;

import app.pdf.PdfApplication;
import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import java.io.File;

/**
 * Encrypts a PDF with one password and puts the result at pdfFile's path. It posts what = 1, or
 * 0 when the lock failed.
 */
public final class LockPdfThread extends Thread {

    public final DashboardFragment fragment;
    public final File pdfFile;
    public final File unlockedCopy;
    public final String password;

    public LockPdfThread(DashboardFragment fragment, File pdfFile, File unlockedCopy, String password) {
        super();
        this.fragment = fragment;
        this.pdfFile = pdfFile;
        this.unlockedCopy = unlockedCopy;
        this.password = password;
    }

    @Override
    public void run() {
        final PdfApplication app = PdfApplication.getInstance();
        final String lockPassword = password;
        // The millisecond timestamp keeps cache names distinct, as in pdf_mpjex_lock_<millis>.pdf.
        final String name = String.format("pdf_mpjex_lock_%1$s.pdf", String.valueOf(System.currentTimeMillis()));
        final File lockedFile = new File(app.getCacheDir(), name);
        try {
            // When unlockedCopy is given it is the source that gets read, but the result still lands
            // at pdfFile's path.
            final PDDocument doc = PDDocument.load(unlockedCopy != null ? unlockedCopy.getAbsoluteFile() : pdfFile.getAbsoluteFile());
            final AccessPermission accessPermission = new AccessPermission();
            accessPermission.setCanPrint(false);
            if (!accessPermission.isReadOnly()) {
                accessPermission.setCanExtractContent(false);
            }
            // the same password is used for both entries, with a 128-bit key
            final StandardProtectionPolicy protectionPolicy = new StandardProtectionPolicy(lockPassword, lockPassword, accessPermission);
            protectionPolicy.setEncryptionKeyLength(128);
            doc.protect(protectionPolicy);
            doc.save(lockedFile);
            doc.close();

            // Both source files are deleted before the locked copy is moved to pdfFile's path.
            final String path = pdfFile.getAbsolutePath();
            pdfFile.delete();
            if (unlockedCopy != null) {
                unlockedCopy.delete();
            }
            PdfApplication.moveOver(lockedFile, new File(path));
        } catch (Exception e) {
            e.printStackTrace();
            fragment.handler.sendEmptyMessage(0);
            return;
        }
        final Message msg = fragment.handler.obtainMessage();
        msg.what = 1;
        fragment.handler.sendMessage(msg);
    }
}
