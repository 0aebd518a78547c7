package app.pdf.tasks;

import android.os.Message;

import app.pdf.PdfApplication;
import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import java.io.File;

/**
 * Encrypts a PDF with one password and puts the result at inputFile's path. It always posts what =
 * 1, even when an exception was caught.
 */
public final class LockPdfThread extends Thread {

    public final DashboardFragment fragment;
    public final File inputFile;
    public final File outputFile;
    public final String password;

    public LockPdfThread(DashboardFragment fragment, File inputFile, File outputFile, String password) {
        super();
        this.fragment = fragment;
        this.inputFile = inputFile;
        this.outputFile = outputFile;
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
            // When outputFile is given it is the source that gets read, but the result still lands
            // at inputFile's path.
            final PDDocument doc = PDDocument.load(outputFile != null ? outputFile.getAbsoluteFile() : inputFile.getAbsoluteFile());
            final AccessPermission encryptionParams = new AccessPermission();
            encryptionParams.setCanPrint(false);
            if (!encryptionParams.isReadOnly()) {
                encryptionParams.setCanExtractContent(false);
            }
            // the same password is used for both entries, with a 128-bit key
            final StandardProtectionPolicy encryptionDictionary = new StandardProtectionPolicy(lockPassword, lockPassword, encryptionParams);
            encryptionDictionary.setEncryptionKeyLength(128);
            doc.protect(encryptionDictionary);
            doc.save(lockedFile);
            doc.close();

            // Both source files are deleted before the locked copy is moved to inputFile's path.
            final String path = inputFile.getAbsolutePath();
            inputFile.delete();
            if (outputFile != null) {
                outputFile.delete();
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
