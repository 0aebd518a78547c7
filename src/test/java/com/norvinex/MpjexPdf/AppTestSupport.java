/*
 * Helpers shared by the Robolectric tests. startApp resets the app's static state and launches
 * MainActivity. idle and idleUntil drain the paused main looper, and answerDialog fills in and
 * confirms the latest dialog. makePdf, save and pageCount create and read PDFs with PDFBox. Tests
 * that need files in place create them before calling startApp.
 */
package com.norvinex.MpjexPdf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import app.pdf.PdfApplication;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: start the app as a user does, make PDFs, and wait for the app's worker threads.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Starts MyApplication and MainActivity through the manifest. The app keeps its state in
     * static fields, which Robolectric carries from one test to the next, so they start empty and
     * MyApplication.onCreate runs again, as in a new process. With consented, the privacy choice
     * is already stored and no dialog shows.
     */
    public static MainActivity startApp(boolean consented) {
        PdfApplication.instance = null;
        PdfApplication.prefs = null;
        PdfApplication.mainActivity = null;
        // FileProvider caches each authority's roots, which hold the last test's files dir.
        try {
            // Reflection reaches FileProvider's private static map. A root cached from the last
            // test would point new Uris at that test's old files dir.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        if (consented) {
            // commit, unlike apply, writes the choice synchronously, so it is stored before the
            // app starts.
            RuntimeEnvironment.getApplication().getSharedPreferences("appSetPref", 0).edit().putString("Private", "agree").commit();
        }
        // Robolectric has already created the Application once. Calling onCreate again rebuilds
        // the static state cleared above.
        RuntimeEnvironment.getApplication().onCreate();
        // setup drives the activity through create, start and resume, so it is on screen when
        // returned.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Robolectric's paused looper runs posted tasks only when idled, so tests call this after
        // each action that posts work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the showing dialog's field and presses its positive button. */
    public static AlertDialog answerDialog(String text) {
        // The dialog's custom view must be the EditText itself, as the cast below assumes.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    /** Runs the main looper until the condition holds, for work posted from the app's threads. */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is 20 seconds; past it, the assert fails the test instead of waiting
        // forever.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                // Sleeping gives the worker threads time to finish and post their results to the
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more pass runs anything posted just as the condition turned true.
        idle();
    }

    /** Writes an A4 PDF with the given number of blank pages, protected when password is set. */
    public static File makePdf(File file, int pages, String password) throws Exception {
        // PDFBox on Android needs its resources loaded before a document is made.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        file.getParentFile().mkdirs();
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage(PDRectangle.A4));
            }
            save(document, file, password);
        }
        return file;
    }

    /** Saves the document, protected with a 128-bit key when password is set. */
    public static void save(PDDocument document, File file, String password) throws Exception {
        if (password != null) {
            // The owner and user passwords are the same, and a fresh AccessPermission allows
            // everything, so only the password controls opening the file.
            StandardProtectionPolicy policy = new StandardProtectionPolicy(password, password, new AccessPermission());
            policy.setEncryptionKeyLength(128);
            document.protect(policy);
        }
        document.save(file);
    }

    public static int pageCount(File file, String password) throws Exception {
        // An unprotected file is opened with the empty password.
        try (PDDocument document = PDDocument.load(file, password == null ? "" : password)) {
            return document.getNumberOfPages();
        }
    }
}
