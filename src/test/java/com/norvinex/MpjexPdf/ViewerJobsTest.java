/*
 * Opens the PDF viewer the way a user does, by tapping a row of the Home list, then checks
 * loading, the password prompt, the outline list, the page picker, the action buttons and closing.
 * openFromHome writes a 3-page doc.pdf, optionally with an outline and a password, and refreshes
 * Home. It then builds the viewer from the intent the row click started, because Robolectric
 * records that start but does not perform it. Most tests then call loaded, so they act only once
 * all three pages are in the view.
 */
package com.norvinex.MpjexPdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import app.pdf.PdfApplication;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.norvinex.MpjexPdf.ui.ExtractImagesActivity;
import com.norvinex.MpjexPdf.ui.NativePdfDetailActivity;
import com.norvinex.MpjexPdf.ui.PDFPagesActivity;
import com.norvinex.MpjexPdf.ui.home.HomeFragment;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The viewer, opened from a PDF row of the Home list. */
@RunWith(RobolectricTestRunner.class)
public class ViewerJobsTest {
    private MainActivity main;
    /**
     * The doc.pdf written by openFromHome; tests compare the viewer's paths against it.
     */
    private File pdf;

    /** Puts doc.pdf (3 pages) in the pdf dir, taps its row in the Home list and opens the viewer. */
    private NativePdfDetailActivity openFromHome(String password, boolean outline) throws Exception {
        main = AppTestSupport.startApp(true);
        pdf = AppTestSupport.makePdf(new File(new File(main.getFilesDir(), "pdf"), "doc.pdf"), 3, null);
        // The document is read from a byte copy, so it does not depend on the file that save then
        // rewrites in place.
        try (PDDocument doc = PDDocument.load(java.nio.file.Files.readAllBytes(pdf.toPath()))) {
            if (outline) {
                PDDocumentOutline root = new PDDocumentOutline();
                addEntry(doc, root, "Intro", 0);
                // The outline has three entries: Intro points to page index 0, Part to index 1,
                // and Detail, nested under Part, to index 2.
                addEntry(doc, addEntry(doc, root, "Part", 1), "Detail", 2);
                doc.getDocumentCatalog().setDocumentOutline(root);
            }
            AppTestSupport.save(doc, pdf, password);
        }
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
        HomeFragment home = (HomeFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Refreshing makes the Home list pick up doc.pdf; it is the only file, so it sits at row
        // 0.
        home.onRefresh();
        AppTestSupport.idle();
        home.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(NativePdfDetailActivity.class, intent).setup().get();
    }

    private static PDOutlineItem addEntry(PDDocument doc, PDOutlineNode parent, String title, int page) {
        PDOutlineItem item = new PDOutlineItem();
        item.setTitle(title);
        PDPageFitDestination dest = new PDPageFitDestination();
        dest.setPage(doc.getPage(page));
        item.setDestination(dest);
        parent.addLast(item);
        return item;
    }

    private static NativePdfDetailActivity loaded(NativePdfDetailActivity viewer) {
        // Three is the page count that openFromHome always writes.
        AppTestSupport.idleUntil(() -> viewer.pdfView.getPageCount() == 3);
        return viewer;
    }

    @Test
    public void opensThePdfOfTheTappedRow() throws Exception {
        NativePdfDetailActivity viewer = loaded(openFromHome(null, false));
        assertEquals(pdf.getAbsolutePath(), viewer.pdfPath);
        // The viewer starts on page 0, and its title bar shows the file name.
        assertEquals(0, viewer.pdfView.getCurrentPage());
        assertEquals("doc.pdf", ((TextView) viewer.getSupportActionBar().getCustomView().findViewById(R.id.navTitleTextView)).getText().toString());
        viewer.getSupportActionBar().getCustomView().findViewById(R.id.navBackButton).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void protectedPdfAsksAgainOnWrongPasswordAndOpensWithTheRightOne() throws Exception {
        NativePdfDetailActivity viewer = openFromHome("secret", true);
        AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        AppTestSupport.answerDialog("wrong");
        // A wrong password replaces the prompt with a new dialog and shows the password_wrong
        // toast.
        AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        assertEquals(viewer.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
        AppTestSupport.answerDialog("secret");
        // The right password brings up a loading dialog whose image must become a GIF drawable.
        // The dialog is captured here, before loading ends.
        Dialog loading = ShadowDialog.getLatestDialog();
        ImageView gif = loading.findViewById(R.id.iv_loading);
        loaded(viewer);
        AppTestSupport.idleUntil(() -> gif.getDrawable() instanceof GifDrawable);
        assertEquals("secret", viewer.password);
        // The unlocked copy is written under the app's unlock directory with the same name. All
        // three outline entries, the nested one included, become bookmarks.
        assertEquals(new File(PdfApplication.getInstance().unlockDir(), "doc.pdf").getAbsolutePath(), viewer.unlockedPath);
        assertEquals(3, viewer.bookmarks.size());
        assertTrue(!loading.isShowing() && !viewer.isFinishing());
    }

    @Test
    public void cancelOnThePasswordDialogClosesTheViewer() throws Exception {
        NativePdfDetailActivity viewer = openFromHome("secret", false);
        AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The negative button on the prompt finishes the viewer instead of showing the PDF.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void outlineListsTheEntriesAndJumpsToTheChosenOne() throws Exception {
        NativePdfDetailActivity viewer = loaded(openFromHome(null, true));
        viewer.bookmarkButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        String[] items = new String[list.getCount()];
        for (int i = 0; i < items.length; i++) items[i] = (String) list.getItemAtPosition(i);
        // Each entry is labelled with its 1-based page in brackets, the nested Detail included, so
        // page index 2 shows as [3].
        assertArrayEquals(new String[] {"[1]Intro", "[2]Part", "[3]Detail"}, items);
        // Ticking position 2 and confirming moves the viewer to page index 2.
        shadowOf(list).performItemClick(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil(() -> viewer.currentPage == 2);
        assertEquals(2, viewer.pdfView.getCurrentPage());
    }

    @Test
    public void outlineButtonWithoutOutlineShowsToast() throws Exception {
        NativePdfDetailActivity viewer = loaded(openFromHome(null, false));
        viewer.bookmarkButton.performClick();
        assertEquals(viewer.getString(R.string.mp_no_outline), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagePickerJumpsToThePageChosenInTheGrid() throws Exception {
        NativePdfDetailActivity viewer = loaded(openFromHome(null, false));
        viewer.getSupportActionBar().getCustomView().findViewById(R.id.navMoreButton).performClick();
        IntentForResult started = shadowOf(viewer).getNextStartedActivityForResult();
        // The picker is started for a result with request code 12 and editType selectPage.
        assertEquals(12, started.requestCode);
        assertEquals(PDFPagesActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("selectPage", started.intent.getStringExtra("editType"));
        PDFPagesActivity picker = Robolectric.buildActivity(PDFPagesActivity.class, started.intent).setup().get();
        // Advances the main looper clock by 200 ms so that delayed work in the picker can run
        // before its grid is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AppTestSupport.idleUntil(() -> picker.pagesView.findViewHolderForAdapterPosition(2) != null);
        picker.pagesView.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not route the picker's result, so its code and intent are delivered to
        // the viewer by hand.
        shadowOf(viewer).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppTestSupport.idleUntil(() -> viewer.currentPage == 2);
        assertEquals(2, viewer.pdfView.getCurrentPage());
    }

    @Test
    public void sharesEditsExtractsAndClosesWhenTheFileIsMoved() throws Exception {
        NativePdfDetailActivity viewer = loaded(openFromHome(null, false));
        viewer.shareButton.performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        // The file is shared through the app's FileProvider as a content URI under its pdf path.
        assertEquals(Uri.parse("content://com.norvinex.MpjexPdf.fileprovider/pdf/doc.pdf"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // searchButton opens the page editor for this file with the mp_edit_pdf editType.
        viewer.searchButton.performClick();
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        assertEquals(PDFPagesActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(viewer.getString(R.string.mp_edit_pdf), edit.getStringExtra("editType"));
        assertEquals(pdf.getAbsolutePath(), edit.getStringExtra("pdfPath"));
        viewer.extractButton.performClick();
        Intent extract = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ExtractImagesActivity.class.getName(), extract.getComponent().getClassName());
        assertEquals(pdf.getAbsolutePath(), extract.getStringExtra("pdfPath"));
        File folder = new File(pdf.getParentFile(), "moved");
        folder.mkdirs();
        // Moving the open file into another folder makes the viewer finish.
        PdfApplication.moveIntoFolder(folder, pdf);
        AppTestSupport.idle();
        assertTrue(viewer.isFinishing());
    }
}
