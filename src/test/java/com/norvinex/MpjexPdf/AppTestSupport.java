package com.norvinex.MpjexPdf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.pdf.PdfApplication;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: start the app as a user does, make PDFs, and wait for the app's worker threads.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Starts MainActivity through the manifest, after Robolectric has created MyApplication. The
     * app keeps its state in static fields, which Robolectric carries from one test to the next,
     * so they are set as a new process would have them. With consented, the privacy choice is
     * already stored and no dialog shows.
     */
    public static MainActivity startApp(boolean consented) {
        PdfApplication.instance = null;
        PdfApplication.prefs = RuntimeEnvironment.getApplication().getSharedPreferences("appSetPref", 0);
        PdfApplication.mainActivity = null;
        if (consented) {
            RuntimeEnvironment.getApplication().getSharedPreferences("appSetPref", 0).edit().putString("Private", "agree").commit();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work posted from the app's threads. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    /** Writes an A4 PDF with the given number of blank pages, protected when password is set. */
    public static File makePdf(File file, int pages, String password) throws Exception {
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        file.getParentFile().mkdirs();
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage(PDRectangle.A4));
            }
            if (password != null) {
                StandardProtectionPolicy policy = new StandardProtectionPolicy(password, password, new AccessPermission());
                policy.setEncryptionKeyLength(128);
                document.protect(policy);
            }
            document.save(file);
        }
        return file;
    }

    public static int pageCount(File file, String password) throws Exception {
        try (PDDocument document = PDDocument.load(file, password == null ? "" : password)) {
            return document.getNumberOfPages();
        }
    }
}
