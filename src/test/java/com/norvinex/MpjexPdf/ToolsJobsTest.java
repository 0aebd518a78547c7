/*
 * Drives each Tools tab tile end to end under Robolectric: tap the tile, answer its file list and
 * its password or option dialogs, then check the file written in the app's pdf directory. setUp
 * starts the app and creates a.pdf (2 pages, no password) and b.pdf (1 page, protected with
 * "secret"), then opens the Tools tab. The helpers pick, type and ok always act on the latest
 * alert dialog, so they must be called in the order the tool shows its dialogs. Jobs that write a
 * file end with awaitDone, which waits for the switch back to Home and then checks the success
 * toast.
 */
package com.norvinex.MpjexPdf;

import static com.norvinex.MpjexPdf.AppTestSupport.idle;
import static com.norvinex.MpjexPdf.AppTestSupport.idleUntil;
import static com.norvinex.MpjexPdf.AppTestSupport.makePdf;
import static com.norvinex.MpjexPdf.AppTestSupport.pageCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.navigation.fragment.NavHostFragment;

import app.pdf.tasks.ToolItem;

import com.norvinex.MpjexPdf.ui.ExtractImagesActivity;
import com.norvinex.MpjexPdf.ui.PDFPagesActivity;
import com.norvinex.MpjexPdf.ui.PDFtoImagesActivity;
import com.norvinex.MpjexPdf.ui.WebDetailActivity;
import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The Tools tab's tiles, each driven from the dashboard to the file it writes. */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {
    private MainActivity activity;
    private DashboardFragment tools;
    /**
     * The app's files/pdf directory, where the fixtures are written and where every tool's output
     * is looked for.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        activity = AppTestSupport.startApp(true);
        dir = new File(activity.getFilesDir(), "pdf");
        makePdf(new File(dir, "a.pdf"), 2, null);
        makePdf(new File(dir, "b.pdf"), 1, "secret");
        openTools();
    }

    /**
     * Clicks the bottom navigation item, then takes the fragment that is now primary in the nav
     * host's child manager. The tools field is replaced on each call, so this must run again after
     * awaitDone has moved the app to Home.
     */
    private void openTools() {
        activity.findViewById(R.id.navigation_dashboard).performClick();
        idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
        tools = (DashboardFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps the tile showing the given title. */
    private void tap(int title) {
        String text = activity.getString(title);
        for (int i = 0; i < tools.items.size(); i++) {
            if (((ToolItem) tools.items.get(i)).title.equals(text)) {
                // A view holder exists only for rows that are laid out, so the list is scrolled to
                // the tile and the layout is run before the holder is asked for.
                tools.recyclerView.scrollToPosition(i);
                idle();
                tools.recyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle();
                return;
            }
        }
        // Reaching this line means no tile title matched the string of that resource; fail throws.
        fail("no tile " + text);
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the named file in the latest dialog's list and gives its position. */
    private int pick(String name) {
        ListView list = dialog().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(name)) {
                // Clicks the row as a user would, so the dialog's own item listener runs,
                // including any refusal it applies.
                shadowOf(list).performItemClick(i);
                return i;
            }
        }
        fail("no item " + name);
        // Never reached, since fail throws; the return only satisfies the compiler.
        return -1;
    }

    private void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types into the n-th field of the latest dialog's own view. */
    private void type(int field, String text) {
        ((EditText) ((LinearLayout) shadowOf(dialog()).getView()).getChildAt(field)).setText(text);
    }

    /** Waits for the end every tool shares: the success toast and the switch to Home. */
    private void awaitDone() {
        // Waits for Home to be selected before reading the toast, so a job that is still running
        // is not taken as finished.
        idleUntil(() -> activity.bottomNav.getSelectedItemId() == R.id.navigation_home);
        assertEquals(activity.getString(R.string.success_done), ShadowToast.getTextOfLatestToast());
    }

    private File newPdf(String prefix) {
        // Output names are matched by prefix only, and exactly one match is required, so a second
        // output file, or none, fails the test.
        File[] made = dir.listFiles((d, name) -> name.startsWith(prefix));
        assertEquals(1, made.length);
        return made[0];
    }

    private static boolean opens(File file, String password) throws Exception {
        try (PDDocument document = PDDocument.load(file, password)) {
            // A successful load counts as opening only if the document is unencrypted or uses a
            // 128-bit key, so a file locked with any other key length gives false. A wrong
            // password throws, which also gives false.
            return !document.isEncrypted() || document.getEncryption().getLength() == 128;
        } catch (com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException e) {
            return false;
        }
    }

    @Test
    public void blankTileWritesAOnePagePdf() throws Exception {
        // The blank tile needs no dialog: one tap writes the file.
        tap(R.string.guanyuanshuzi);
        awaitDone();
        assertEquals(1, pageCount(newPdf("pdf_mpjex_blank_"), null));
    }

    @Test
    public void addFromFilesTileCopiesThePickedPdf() throws Exception {
        tap(R.string.guanyuangongzuo);
        // The tile starts a content picker for a result. Robolectric does not run that picker, so
        // its result is fed back by hand below.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        File picked = makePdf(new File(activity.getCacheDir(), "picked.pdf"), 4, null);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        awaitDone();
        // The copy keeps the picked file's name, picked.pdf, and all 4 of its pages.
        assertEquals(4, pageCount(new File(dir, "picked.pdf"), null));
    }

    @Test
    public void photosTileBuildsOnePagePerImage() throws Exception {
        tap(R.string.guanyuanjikou);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        // Two URIs in ClipData model a multi-select pick; with one page per image, the output must
        // have 2 pages.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(photo("one.jpg")));
        clip.addItem(new ClipData.Item(Uri.fromFile(photo("two.jpg"))));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        awaitDone();
        assertEquals(2, pageCount(newPdf("pdf_mpjex_photos_"), null));
    }

    private File photo(String name) throws Exception {
        // A small solid-red JPEG is enough to be decoded as an image page.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void mergeTileJoinsTheTickedPdfs() throws Exception {
        // c.pdf has 3 pages, so merging a.pdf (2) with c.pdf (3) must give 5.
        makePdf(new File(dir, "c.pdf"), 3, null);
        tap(R.string.guanyuanledao);
        pick("a.pdf");
        pick("c.pdf");
        ok();
        awaitDone();
        assertEquals(5, pageCount(newPdf("pdf_mpjex_merge_"), null));
    }

    @Test
    public void mergeRefusesAProtectedPdfAndFewerThanTwo() {
        tap(R.string.guanyuanledao);
        pick("a.pdf");
        // b.pdf is protected, so ticking it is refused with a toast and the row is left unchecked.
        int b = pick("b.pdf");
        assertEquals(activity.getString(R.string.t_not_protected), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog().getListView().isItemChecked(b));
        // With only a.pdf ticked, the merge lacks a second file, so nothing is written. The
        // directory still holds just a.pdf and b.pdf, and the Tools tab stays selected.
        ok();
        assertEquals(activity.getString(R.string.minimum_2_pdf), ShadowToast.getTextOfLatestToast());
        assertEquals(2, dir.list().length);
        assertEquals(R.id.navigation_dashboard, activity.bottomNav.getSelectedItemId());
    }

    @Test
    public void lockTileSetsThePasswordOnAnUnprotectedPdf() throws Exception {
        tap(R.string.Lock);
        pick("a.pdf");
        ok();
        // The password dialog appears only after the pick is handled, so the test waits until the
        // latest dialog has a custom view before typing.
        idleUntil(() -> shadowOf(dialog()).getView() != null);
        type(0, "pw");
        ok();
        awaitDone();
        File a = new File(dir, "a.pdf");
        // After locking, loading without the password fails, while loading with pw succeeds with
        // both pages intact.
        assertFalse(opens(a, ""));
        assertTrue(opens(a, "pw"));
        assertEquals(2, pageCount(a, "pw"));
    }

    @Test
    public void lockTileChangesThePasswordAfterCheckingTheOldOne() throws Exception {
        tap(R.string.Lock);
        pick("b.pdf");
        ok();
        idleUntil(() -> shadowOf(dialog()).getView() != null);
        AlertDialog asked = dialog();
        // For a file that is already protected, the dialog has two fields: index 0 takes the
        // current password and index 1 the new one.
        type(0, "wrong");
        type(1, "new");
        ok();
        assertEquals(activity.getString(R.string.tr_wrong_passowrd), ShadowToast.getTextOfLatestToast());
        // A wrong current password shows the toast and replaces the dialog with a new one, so the
        // second attempt types into that new dialog.
        assertNotSame(asked, dialog());
        type(0, "secret");
        type(1, "new");
        ok();
        awaitDone();
        File b = new File(dir, "b.pdf");
        assertFalse(opens(b, "secret"));
        assertTrue(opens(b, "new"));
    }

    @Test
    public void removePasswordTileLeavesTheFileUnprotected() throws Exception {
        // Removal asks for the current password in a single field. After success, the saved file
        // loads with no password and is not encrypted.
        tap(R.string.guanyuanshexiangtou);
        pick("b.pdf");
        ok();
        type(0, "secret");
        ok();
        awaitDone();
        try (PDDocument document = PDDocument.load(new File(dir, "b.pdf"))) {
            assertFalse(document.isEncrypted());
        }
    }

    @Test
    public void removePasswordWithAWrongPasswordAsksAgain() throws Exception {
        tap(R.string.guanyuanshexiangtou);
        pick("b.pdf");
        ok();
        AlertDialog asked = dialog();
        type(0, "nope");
        ok();
        // The retry prompt is a new dialog, so the test waits until the latest dialog changes.
        idleUntil(() -> dialog() != asked);
        assertEquals(activity.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
        // Exactly one toast appears: the wrong-password notice, with no success toast. The job
        // therefore did not finish, and the app stays on the Tools tab.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(R.id.navigation_dashboard, activity.bottomNav.getSelectedItemId());
        assertTrue(dialog().isShowing());
        // The file is still protected after the failed attempt.
        assertFalse(opens(new File(dir, "b.pdf"), ""));
    }

    @Test
    public void compressTileWritesACompressedCopyWithHighTheLargest() throws Exception {
        // The page is drawn with 40 filled rectangles of varying colour, giving the output content
        // whose size depends on the compression choice.
        File drawn = new File(dir, "drawn.pdf");
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                for (int i = 0; i < 40; i++) {
                    content.setNonStrokingColor(i * 6, 255 - i * 6, (i * 37) % 255);
                    content.addRect(10 + i * 13, 20 + (i * 53) % 700, 30, 90);
                    content.fill();
                }
            }
            document.save(drawn);
        }
        File out = new File(dir, "drawn_compressed.pdf");
        long[] sizes = new long[3];
        // Runs the tool once for each option in the second dialog's list. The Tools tab is
        // reopened every time because awaitDone leaves the app on Home.
        for (int choice = 0; choice < 3; choice++) {
            openTools();
            tap(R.string.guanyuanneiyi);
            pick("drawn.pdf");
            ok();
            // The option list belongs to the second dialog; positions 0 to 2 are the choices whose
            // outputs are compared.
            shadowOf(dialog().getListView()).performItemClick(choice);
            ok();
            awaitDone();
            assertEquals(1, pageCount(out, null));
            sizes[choice] = out.length();
            // The output always has the fixed name drawn_compressed.pdf, so it is deleted before
            // the next run writes it again.
            out.delete();
        }
        // Option 0 must give the largest file and option 2 the smallest, each strictly smaller
        // than the one before.
        assertTrue(sizes[0] > sizes[1] && sizes[1] > sizes[2]);
    }

    @Test
    public void pageAndImageTilesOpenTheirToolOnTheChosenFile() {
        tap(R.string.guanyuansalary);
        // This tile opens the web screen directly, with no file dialog.
        assertEquals(WebDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Each row holds the tile title, the activity it must start, and the expected editType
        // extra, or null where the started intent carries none.
        Object[][] tiles = {
            {R.string.guanyuanhuoli, PDFPagesActivity.class, R.string.text_extract_pages},
            {R.string.guanyuangengduo, PDFPagesActivity.class, R.string.delete_pages},
            {R.string.guanyuanchongpai, PDFPagesActivity.class, R.string.rotate_pages},
            {R.string.guanyuanshuju, PDFPagesActivity.class, R.string.insert_a_blank_page},
            {R.string.guanyuantuyiban, PDFPagesActivity.class, R.string.insert_photo_to_pdf_page},
            {R.string.guanyuandaopu, PDFPagesActivity.class, R.string.insert_pdf_page},
            {R.string.guanyuanweile, PDFPagesActivity.class, R.string.reorder_pages},
            {R.string.guanyuanshebei, PDFPagesActivity.class, R.string.text_extract_pages},
            {R.string.guanyuanzhongyao, ExtractImagesActivity.class, null},
            {R.string.guanyuandeng, PDFtoImagesActivity.class, null},
        };
        for (Object[] tile : tiles) {
            tap((Integer) tile[0]);
            pick("a.pdf");
            ok();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), started.getComponent().getClassName());
            // Every tool receives the chosen file's absolute path in the pdfPath extra.
            assertEquals(new File(dir, "a.pdf").getAbsolutePath(), started.getStringExtra("pdfPath"));
            assertEquals(tile[2] == null ? null : activity.getString((Integer) tile[2]), started.getStringExtra("editType"));
        }
        // Nothing is left in the queue of started activities, so no tile started more than one
        // screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
