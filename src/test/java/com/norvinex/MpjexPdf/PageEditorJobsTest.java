/*
 * Robolectric tests that run PDFPagesActivity in each editing mode and check the saved PDF. setUp
 * writes four.pdf with four 500-point-tall pages of widths 100, 200, 300 and 400, so widths() can
 * tell from any saved file which pages it holds and in what order. Most tests reach the editor
 * through fromTile, which opens the Tools tab, clicks the tile with the given title, confirms the
 * file chooser and builds the activity from the started intent. They then tap pages and controls,
 * save, and call assertSaved, which waits for the screen to close and counts refresh broadcasts
 * through the receiver set up in setUp.
 */
package com.norvinex.MpjexPdf;

import static com.norvinex.MpjexPdf.AppTestSupport.idle;
import static com.norvinex.MpjexPdf.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.pdf.PdfApplication;
import app.pdf.tasks.ToolItem;

import com.norvinex.MpjexPdf.ui.NativePdfDetailActivity;
import com.norvinex.MpjexPdf.ui.PDFPagesActivity;
import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The page editor in each mode, started from its Tools tile (or the viewer), saving the file. */
@RunWith(RobolectricTestRunner.class)
public class PageEditorJobsTest {
    /**
     * The running main screen; fromTile and the string lookups all go through it.
     */
    private MainActivity main;
    /**
     * The PDF under test; viewerEditorSavesRotationsAndDeletions points it at a moved copy.
     */
    private File pdf;
    /**
     * Local broadcasts seen with the refresh action; JUnit makes a new test object for each test,
     * so it starts at 0 each time.
     */
    private int broadcasts;

    @Before
    public void setUp() throws Exception {
        main = AppTestSupport.startApp(true);
        pdf = new File(PdfApplication.pdfDir(), "four.pdf");
        // Four pages told apart by their widths.
        try (PDDocument document = new PDDocument()) {
            for (int width : new int[]{100, 200, 300, 400}) {
                document.addPage(new PDPage(new PDRectangle(width, 500)));
            }
            // Saved without a password; protectedFileAsksForItsPasswordFirst overwrites the same
            // file with a protected one.
            document.save(pdf);
        }
        // Registered on the app's LocalBroadcastManager and only for the refresh action, so
        // assertSaved can require exactly one broadcast per save.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts++;
            }
        }, new IntentFilter("com.norvinex.pdfmpjex.pdf"));
    }

    @Test
    public void extractPagesWritesTheSelectedPagesToANewFile() throws Exception {
        PDFPagesActivity editor = fromTile(R.string.guanyuanhuoli);
        // In this mode the action-bar save button stays hidden; the crop_page control writes the
        // new file instead.
        assertFalse(saveButton(editor).isShown());
        // Pages are tapped as 3 then 1, and the new file holds widths 400 then 200, so the output
        // follows tap order, not page order.
        tapPage(editor, 3);
        tapPage(editor, 1);
        click(editor, R.id.crop_page);
        assertSaved(editor);
        // The pages go to a new file whose name starts with pdf_mpjex_extract_, and the source
        // keeps all four pages.
        File[] made = PdfApplication.pdfDir().listFiles((dir, name) -> name.startsWith("pdf_mpjex_extract_"));
        assertEquals(1, made.length);
        assertEquals(Arrays.asList(400, 200), widths(made[0]));
        assertEquals(Arrays.asList(100, 200, 300, 400), widths(pdf));
    }

    @Test
    public void deletePagesSavesWithoutTheSelectedPages() throws Exception {
        PDFPagesActivity editor = fromTile(R.string.guanyuangengduo);
        // Pages 1 and 2 (widths 200 and 300) are removed with move_page, leaving 100 and 400; the
        // list shrinks before saving.
        tapPage(editor, 1);
        tapPage(editor, 2);
        click(editor, R.id.move_page);
        assertEquals(2, editor.pageAdapter.pages.size());
        saveButton(editor).performClick();
        assertSaved(editor);
        assertEquals(Arrays.asList(100, 400), widths(pdf));
    }

    @Test
    public void deleteKeepsAtLeastOnePage() throws Exception {
        PDFPagesActivity editor = fromTile(R.string.guanyuangengduo);
        // With every page selected, deleting is refused with the mp_pdf_invalid toast and all four
        // pages stay.
        for (int i = 0; i < 4; i++) {
            tapPage(editor, i);
        }
        click(editor, R.id.move_page);
        assertEquals(main.getString(R.string.mp_pdf_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(4, editor.pageAdapter.pages.size());
    }

    @Test
    public void rotatePagesSavesTheRotateValues() throws Exception {
        PDFPagesActivity editor = fromTile(R.string.guanyuanchongpai);
        // Taps toggle selection. Page 0 is selected and insert_page turns it to 90. Tapping page 0
        // again clears it, and page 2 is then selected alone, so rotate_page leaves it at 270 and
        // page 1 keeps 0.
        tapPage(editor, 0);
        click(editor, R.id.insert_page);
        tapPage(editor, 0);
        tapPage(editor, 2);
        click(editor, R.id.rotate_page);
        saveButton(editor).performClick();
        assertSaved(editor);
        try (PDDocument document = PDDocument.load(pdf)) {
            assertEquals(90, document.getPage(0).getRotation());
            assertEquals(0, document.getPage(1).getRotation());
            assertEquals(270, document.getPage(2).getRotation());
        }
    }

    @Test
    public void insertBlankPageSavesAnExtraA4Page() throws Exception {
        PDFPagesActivity editor = fromTile(R.string.guanyuanshuju);
        // pdf_extract_page adds one blank page, so five pages load; the new last page is 595
        // points wide, the A4 width.
        click(editor, R.id.pdf_extract_page);
        loaded(editor, 5);
        saveButton(editor).performClick();
        assertSaved(editor);
        assertEquals(Arrays.asList(100, 200, 300, 400, 595), widths(pdf));
    }

    @Test
    public void insertPhotosSavesOnePagePerPhoto() throws Exception {
        PDFPagesActivity editor = fromTile(R.string.guanyuantuyiban);
        // pdf_split_page asks for a photo; a 40x20 PNG is written to the cache and handed back as
        // the result for request code 100.
        click(editor, R.id.pdf_split_page);
        File photo = new File(main.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(editor, 100, Uri.fromFile(photo));
        loaded(editor, 5);
        saveButton(editor).performClick();
        assertSaved(editor);
        assertEquals(Arrays.asList(100, 200, 300, 400, 595), widths(pdf));
        try (PDDocument document = PDDocument.load(pdf)) {
            // The added fifth page carries an XObject resource, which shows the photo was placed
            // on it.
            assertTrue(document.getPage(4).getResources().getXObjectNames().iterator().hasNext());
        }
    }

    @Test
    public void insertPdfPagesSavesTheOtherFilesPages() throws Exception {
        PDFPagesActivity editor = fromTile(R.string.guanyuandaopu);
        // pdf_reorder_page asks for a PDF with request code 1001; the two pages of the picked file
        // are appended, which gives six pages.
        click(editor, R.id.pdf_reorder_page);
        File other = AppTestSupport.makePdf(new File(main.getCacheDir(), "two.pdf"), 2, null);
        pick(editor, 1001, Uri.fromFile(other));
        loaded(editor, 6);
        saveButton(editor).performClick();
        assertSaved(editor);
        assertEquals(Arrays.asList(100, 200, 300, 400, 595, 595), widths(pdf));
    }

    @Test
    public void reorderPagesSavesTheDraggedOrder() throws Exception {
        PDFPagesActivity editor = fromTile(R.string.guanyuanweile);
        RecyclerView grid = editor.pagesView;
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        // The press starts at the centre of the first cell. to = x + 1.3 * width, so if the cells
        // sit side by side the drag ends past the second cell's centre, which is one width to the
        // right.
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        float to = x + 1.3f * first.getWidth();
        long down = SystemClock.uptimeMillis();
        // Long press on page 1, then drag it past page 2: the first move hands the gesture to the
        // drag helper, the second moves the page.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // One second is longer than the long-press wait, so the press turns into a drag before the
        // first move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, to, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, to, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // pages holds original page indexes, so after the drag the list reads [1, 0, 2, 3].
        assertEquals(Arrays.asList(1, 0, 2, 3), editor.pageAdapter.pages);
        saveButton(editor).performClick();
        assertSaved(editor);
        assertEquals(Arrays.asList(200, 100, 300, 400), widths(pdf));
    }

    @Test
    public void viewerEditorSavesRotationsAndDeletions() throws Exception {
        // opened from another volume, as from shared storage
        File shared = new File("/dev/shm", "four.pdf");
        // /dev/shm is a separate file system, so the move copies the file across volumes; pointing
        // pdf at the new path makes widths() read the file the viewer edits.
        shared.deleteOnExit();
        java.nio.file.Files.move(pdf.toPath(), shared.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        pdf = shared;
        Intent intent = new Intent(main, NativePdfDetailActivity.class).putExtra("pdfPath", pdf.getAbsolutePath()).putExtra("pdfName", pdf.getName());
        NativePdfDetailActivity viewer = Robolectric.buildActivity(NativePdfDetailActivity.class, intent).setup().get();
        // Clicking the viewer's btn_menu_search starts the editor; the started intent is taken
        // from the viewer's shadow and built by open.
        viewer.findViewById(R.id.btn_menu_search).performClick();
        PDFPagesActivity editor = open(shadowOf(viewer).getNextStartedActivity());
        loaded(editor, 4);
        tapPage(editor, 0);
        // Same toggle sequence as the rotate test: page 0 is rotated to 90, then only page 2 stays
        // selected and move_page deletes it, leaving 100, 200 and 400.
        click(editor, R.id.insert_page);
        tapPage(editor, 0);
        tapPage(editor, 2);
        click(editor, R.id.move_page);
        click(editor, R.id.save_page);
        assertSaved(editor);
        assertEquals(Arrays.asList(100, 200, 400), widths(pdf));
        try (PDDocument document = PDDocument.load(pdf)) {
            assertEquals(90, document.getPage(0).getRotation());
        }
    }

    @Test
    public void pagePickerReturnsTheTappedPage() {
        // In "selectPage" mode the editor works as a picker: one tap closes it with RESULT_OK and
        // the page index as a string extra.
        Intent intent = new Intent(main, PDFPagesActivity.class).putExtra("pdfPath", pdf.getAbsolutePath()).putExtra("editType", "selectPage");
        PDFPagesActivity picker = open(intent);
        loaded(picker, 4);
        tapPage(picker, 2);
        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("2", shadow.getResultIntent().getStringExtra("RESULT"));
    }

    @Test
    public void protectedFileAsksForItsPasswordFirst() throws Exception {
        // The file is rewritten as four pages with a password; load is false because no pages
        // appear until the password is given.
        AppTestSupport.makePdf(pdf, 4, "secret");
        PDFPagesActivity editor = fromTile(R.string.guanyuangengduo, false);
        AppTestSupport.answerDialog("wrong");
        // Waits until the latest toast is the password_wrong text, then answers the dialog again
        // with the right password.
        idleUntil(() -> main.getString(R.string.password_wrong).equals(ShadowToast.getTextOfLatestToast()));
        AppTestSupport.answerDialog("secret");
        loaded(editor, 4);
    }

    private PDFPagesActivity fromTile(int title) {
        // The usual case: wait for all four pages to load.
        return fromTile(title, true);
    }

    /** Taps the tile on the Tools tab, keeps the first file in the chooser and opens the editor. */
    private PDFPagesActivity fromTile(int title, boolean load) {
        // Selecting the dashboard item shows the Tools tab; idle() lets the navigation finish
        // before the host is read.
        main.bottomNav.setSelectedItemId(R.id.navigation_dashboard);
        idle();
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
        DashboardFragment tools = (DashboardFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Linear search of tools.items by title text; a title missing from the list runs past the
        // end and get throws.
        int position = 0;
        while (!((ToolItem) tools.items.get(position)).title.equals(main.getString(title))) {
            position++;
        }
        // Scrolling, then idling 100 ms, lays out the tile so its view holder exists for the
        // click.
        tools.recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tools.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // getNextStartedActivity hands over the editor intent that main started, and open builds
        // the activity from it.
        PDFPagesActivity editor = open(shadowOf(main).getNextStartedActivity());
        if (load) {
            loaded(editor, 4);
        }
        return editor;
    }

    private PDFPagesActivity open(Intent intent) {
        PDFPagesActivity editor = Robolectric.buildActivity(PDFPagesActivity.class, intent).setup().get();
        // The page list is loaded 100 ms after onCreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return editor;
    }

    private static void loaded(PDFPagesActivity editor, int pages) {
        // Both the page count and the dialog are checked, because the list may fill before loading
        // ends; the extra 100 ms lets work posted after loading run before any tap.
        idleUntil(() -> editor.pageAdapter.pages.size() == pages && editor.loadingDialog == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void tapPage(PDFPagesActivity editor, int position) {
        // A short idle before each tap lets updates posted by the previous tap run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        editor.pagesView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void click(PDFPagesActivity editor, int id) {
        View control = editor.findViewById(id);
        // Clicking a hidden view would still run its listener, so the control must be visible for
        // the test to pass.
        assertTrue(control.isShown());
        control.performClick();
    }

    private static View saveButton(PDFPagesActivity editor) {
        return editor.getSupportActionBar().getCustomView().findViewById(R.id.navMoreButton);
    }

    private static void pick(PDFPagesActivity editor, int requestCode, Uri uri) {
        // Takes the latest startActivityForResult call, checks its request code and answers it
        // with RESULT_OK and the given URI as data, as a picker would.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The screen closes with the success toast and the lists are told to refresh. */
    private void assertSaved(PDFPagesActivity editor) {
        // The editor finishes itself after saving; the success toast must be the latest one shown.
        idleUntil(editor::isFinishing);
        assertEquals(main.getString(R.string.success_done), ShadowToast.getTextOfLatestToast());
        // 600 ms lets the refresh broadcast arrive; exactly one per save is allowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, broadcasts);
    }

    private static List<Integer> widths(File file) throws Exception {
        List<Integer> widths = new ArrayList<>();
        try (PDDocument document = PDDocument.load(file)) {
            for (PDPage page : document.getPages()) {
                // The media-box width is cast to int; the test pages have whole-number widths, so
                // nothing is lost in the cast.
                widths.add((int) page.getMediaBox().getWidth());
            }
        }
        return widths;
    }
}
