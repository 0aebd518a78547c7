/*
 * Robolectric tests that drive the home tab and the folder screen as a user would. Each test puts
 * files in the app's pdf dir or in the fake picker's cache dir, then starts the app through
 * AppTestSupport. It clicks buttons and popup-menu items and answers dialogs and picker results.
 * Finally it checks both the files on disk and what the adapters list. Work done on worker threads
 * is awaited by polling until the fragment's loading dialog is cleared.
 */
package com.norvinex.MpjexPdf;

import static com.norvinex.MpjexPdf.AppTestSupport.idle;
import static com.norvinex.MpjexPdf.AppTestSupport.idleUntil;
import static com.norvinex.MpjexPdf.AppTestSupport.makePdf;
import static com.norvinex.MpjexPdf.AppTestSupport.pageCount;
import static com.norvinex.MpjexPdf.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinex.MpjexPdf.ui.FolderDetailActivity;
import com.norvinex.MpjexPdf.ui.NativePdfDetailActivity;
import com.norvinex.MpjexPdf.ui.WebDetailActivity;
import com.norvinex.MpjexPdf.ui.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import gallelio.FileAdapter;
import gallelio.FileViewHolder;

/** The Home tab's list, its menus and rows, and the folder screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Authority the fake provider is registered under; pickedUri builds content Uris on it.
     */
    static final String PICKED = "com.norvinex.MpjexPdf.test.picked";

    /** Stands in for the system picker's provider: serves files of cacheDir/picked with their names. */
    public static class PickedFiles extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query answers one row whose display name is the Uri's last segment, whatever
         * projection is asked for. So x/b.png and y/b.png both report b.png.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // uri.getPath() keeps its leading slash, giving cacheDir/picked//name, which File
            // treats like a single slash.
            return ParcelFileDescriptor.open(picked(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static File picked(String name) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked/" + name);
    }

    static Uri pickedUri(String name) {
        return Uri.parse("content://" + PICKED + "/" + name);
    }

    static Intent pickResult(String... names) {
        // The first name starts the ClipData and the rest are added, so at least one name is
        // required.
        ClipData clip = ClipData.newRawUri(null, pickedUri(names[0]));
        for (int i = 1; i < names.length; i++) {
            clip.addItem(new ClipData.Item(pickedUri(names[i])));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        return data;
    }

    static void image(String name, Bitmap.CompressFormat format) throws Exception {
        // Width is always 40. PNGs are 30 high and JPEGs 20, so a page's image height tells which
        // file it came from.
        Bitmap bitmap = Bitmap.createBitmap(40, format == Bitmap.CompressFormat.PNG ? 30 : 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        picked(name).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picked(name))) {
            // Quality 90 matters only for JPEG; PNG is lossless.
            bitmap.compress(format, 90, out);
        }
    }

    static HomeFragment home(MainActivity activity) {
        // The nav host's primary navigation fragment is the current destination, which is the home
        // tab right after start.
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The app's pdf dir (PdfApplication.pdfDir()), filled before the app starts. */
    static File pdfDir() {
        // Built from the files dir directly, so tests can fill it before the app starts.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "pdf");
    }

    static void menu(int id) {
        // Runs the item's action on the last popup shown, then idles for whatever that posts.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(id, 0);
        idle();
    }

    static View navButton(AppCompatActivity activity, int id) {
        return activity.getSupportActionBar().getCustomView().findViewById(id);
    }

    /** Types the text into the latest dialog's field and presses its positive button. */
    static RecyclerView.ViewHolder row(RecyclerView list, String name) {
        // Looks the name up in the adapter's files, not in the views, and returns the holder at
        // that position. The idle first lets a pending layout run, since
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        idle();
        FileAdapter adapter = (FileAdapter) list.getAdapter();
        for (int i = 0; i < adapter.files.size(); i++) {
            if (adapter.files.get(i).getName().equals(name)) {
                return list.findViewHolderForAdapterPosition(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    static void toastSays(int id) {
        // Compares with the resolved string resource rather than a literal.
        assertEquals(RuntimeEnvironment.getApplication().getString(id), ShadowToast.getTextOfLatestToast());
    }

    static ArrayList<String> names(FileAdapter adapter) {
        ArrayList<String> names = new ArrayList<>();
        for (File file : adapter.files) {
            names.add(file.getName());
        }
        return names;
    }

    @Test
    public void listShowsThePdfDirNewestFirstAndRefreshesOnTheBroadcastAndOnPull() throws Exception {
        // The pdf dir is still empty, so the empty view shows.
        MainActivity activity = startApp(true);
        HomeFragment home = home(activity);
        assertEquals(View.VISIBLE, home.emptyView.getVisibility());
        // Dated far in the past, so the folder made next is newer and lists above it.
        makePdf(new File(pdfDir(), "old.pdf"), 1, null).setLastModified(1000000L);
        new File(pdfDir(), "Work").mkdir();
        // Files added after start appear only when this broadcast or a refresh reloads the list.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.norvinex.pdfmpjex.pdf"));
        idle();
        assertEquals(Arrays.asList("Work", "old.pdf"), names(home.fileAdapter));
        assertEquals(View.GONE, home.emptyView.getVisibility());
        assertEquals("old.pdf", ((FileViewHolder) row(home.recyclerView, "old.pdf")).nameText.getText().toString());
        makePdf(new File(pdfDir(), "new.pdf"), 1, null);
        // pull to refresh: the fragment is the spinner's listener
        home.swipeRefresh.setRefreshing(true);
        // onRefresh is called directly, as the spinner would call it. It must reload the list and
        // stop the spinner.
        home.onRefresh();
        // new.pdf is newest, so it leads. The order is by modification time, with folders and
        // files mixed.
        assertEquals(Arrays.asList("new.pdf", "Work", "old.pdf"), names(home.fileAdapter));
        assertFalse(home.swipeRefresh.isRefreshing());
    }

    @Test
    public void addFileImportsOneOrSeveralPickedPdfs() throws Exception {
        // The provider is registered before start so the picker's Uris can be opened.
        Robolectric.setupContentProvider(PickedFiles.class, PICKED);
        makePdf(picked("one.pdf"), 2, null);
        makePdf(picked("two.pdf"), 3, null);
        makePdf(picked("three.pdf"), 1, null);
        MainActivity activity = startApp(true);
        HomeFragment home = home(activity);
        // The toolbar button opens the popup menu that menu then acts on.
        home.toolbarButton.performClick();
        menu(R.id.addfile);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Two Uris arrive as ClipData. The second round below sends one Uri as the intent's data,
        // the other form a picker may return.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, pickResult("one.pdf", "two.pdf"));
        // The loading dialog is cleared once the worker's message reaches the fragment.
        idleUntil(() -> home.loadingDialog == null);
        toastSays(R.string.success_done);
        // Page counts match the sources (2 and 3), showing each file was copied whole under its
        // Uri's display name.
        assertEquals(2, pageCount(new File(pdfDir(), "one.pdf"), null));
        assertEquals(3, pageCount(new File(pdfDir(), "two.pdf"), null));
        assertEquals(2, home.fileAdapter.getItemCount());

        home.toolbarButton.performClick();
        menu(R.id.addfile);
        picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(pickedUri("three.pdf")));
        idleUntil(() -> home.loadingDialog == null);
        assertEquals(1, pageCount(new File(pdfDir(), "three.pdf"), null));
        // 3 = the two earlier imports plus this one.
        assertEquals(3, home.fileAdapter.getItemCount());
    }

    @Test
    public void albumMakesOnePdfWithAPagePerPhoto() throws Exception {
        Robolectric.setupContentProvider(PickedFiles.class, PICKED);
        image("a.jpg", Bitmap.CompressFormat.JPEG);
        // two photos of one name from different folders, told apart by their heights
        image("x/b.png", Bitmap.CompressFormat.PNG);
        image("y/b.png", Bitmap.CompressFormat.JPEG);
        MainActivity activity = startApp(true);
        HomeFragment home = home(activity);
        home.toolbarButton.performClick();
        menu(R.id.album);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, pickResult("a.jpg", "x/b.png", "y/b.png"));
        idleUntil(() -> home.loadingDialog == null);
        toastSays(R.string.success_done);
        File[] made = pdfDir().listFiles();
        assertEquals(1, made.length);
        // The photos PDF is named by the app with this prefix.
        assertTrue(made[0].getName().startsWith("pdf_mpjex_photos_"));
        ArrayList<Integer> heights = new ArrayList<>();
        try (PDDocument document = PDDocument.load(made[0])) {
            for (PDPage page : document.getPages()) {
                PDResources resources = page.getResources();
                // Each page holds one image, and the page's first XObject is read for its height.
                heights.add(((PDImageXObject) resources.getXObject(resources.getXObjectNames().iterator().next())).getHeight());
            }
        }
        // 20, 30, 20 follows the pick order: a.jpg, then the PNG b, then the JPEG b. So both b.png
        // photos made a page even though they share a display name.
        assertEquals(Arrays.asList(20, 30, 20), heights);
        assertEquals(1, home.fileAdapter.getItemCount());
        // a photo that cannot be read ends the wait with no new file
        java.nio.file.Files.write(picked("bad.png").toPath(), new byte[] {1});
        home.toolbarButton.performClick();
        menu(R.id.album);
        // The first picker intent is reused as the request this result answers.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, pickResult("bad.png"));
        idleUntil(() -> home.loadingDialog == null);
        // Still only the first PDF: the failed conversion left no file behind.
        assertEquals(1, pdfDir().listFiles().length);
    }

    @Test
    public void webOpensTheWebPage() {
        MainActivity activity = startApp(true);
        home(activity).toolbarButton.performClick();
        menu(R.id.web);
        // The web item starts WebDetailActivity directly, with no result expected.
        assertEquals(WebDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blankWritesAOnePagePdf() throws Exception {
        MainActivity activity = startApp(true);
        HomeFragment home = home(activity);
        home.toolbarButton.performClick();
        // The blank page is also written on a worker thread, hence the wait below.
        menu(R.id.blank);
        idleUntil(() -> home.loadingDialog == null);
        toastSays(R.string.success_done);
        File[] made = pdfDir().listFiles();
        assertTrue(made[0].getName().startsWith("pdf_mpjex_blank_"));
        assertEquals(1, pageCount(made[0], null));
        assertEquals(1, home.fileAdapter.getItemCount());
    }

    @Test
    public void newFolderIsMadeAndEmptyOrTakenNamesAreRefused() {
        MainActivity activity = startApp(true);
        HomeFragment home = home(activity);
        // Folder commands sit in the action bar's more menu, not in the toolbar button's menu.
        navButton(activity, R.id.navMoreButton).performClick();
        menu(R.id.directory);
        AppTestSupport.answerDialog("Scans");
        // The typed answer becomes the folder's name as it stands.
        assertTrue(new File(pdfDir(), "Scans").isDirectory());
        assertEquals(Arrays.asList("Scans"), names(home.fileAdapter));
        navButton(activity, R.id.navMoreButton).performClick();
        menu(R.id.directory);
        // A name of only spaces is refused like an empty one.
        AppTestSupport.answerDialog("  ");
        toastSays(R.string.tip_name_not_blank);
        navButton(activity, R.id.navMoreButton).performClick();
        menu(R.id.directory);
        // A second folder with a taken name is refused.
        AppTestSupport.answerDialog("Scans");
        toastSays(R.string.tip_name_same_folder);
        // After both refusals, only Scans exists.
        assertEquals(1, pdfDir().listFiles().length);
    }

    @Test
    public void selectionModeSelectsAllSharesDeletesAndCancels() throws Exception {
        makePdf(new File(pdfDir(), "a.pdf"), 1, null);
        makePdf(new File(pdfDir(), "b.pdf"), 1, null);
        MainActivity activity = startApp(true);
        HomeFragment home = home(activity);
        navButton(activity, R.id.navMoreButton).performClick();
        menu(R.id.selection);
        // Selection mode hides MainActivity's bottom navigation and shows the selection bar.
        assertEquals(View.GONE, activity.bottomNav.getVisibility());
        assertEquals(View.VISIBLE, home.selectionBar.getVisibility());
        home.selectAllButton.performClick();
        assertEquals(2, home.fileAdapter.selected.size());
        assertEquals(activity.getString(R.string.deselect_all), home.selectAllButton.getText().toString());
        // A second press deselects all; the button toggles on whether every row is selected.
        home.selectAllButton.performClick();
        assertTrue(home.fileAdapter.selected.isEmpty());
        // one row tapped: the toggle still offers to select all
        row(home.recyclerView, "a.pdf").itemView.performClick();
        assertEquals(1, home.fileAdapter.selected.size());
        assertEquals(activity.getString(R.string.select_all), home.selectAllButton.getText().toString());
        // Selects all again, for the share and delete below.
        home.selectAllButton.performClick();
        home.shareSelectedButton.performClick();
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // Deleting removes both files, clears the selection and leaves selection mode, which
        // brings the bottom navigation back.
        home.deleteSelectedButton.performClick();
        assertEquals(0, pdfDir().listFiles().length);
        assertTrue(home.fileAdapter.selected.isEmpty());
        assertEquals(View.VISIBLE, home.emptyView.getVisibility());
        assertEquals(View.VISIBLE, activity.bottomNav.getVisibility());
        navButton(activity, R.id.navMoreButton).performClick();
        menu(R.id.selection);
        // Pressing the more button while selecting leaves selection mode.
        navButton(activity, R.id.navMoreButton).performClick();
        assertFalse(home.fileAdapter.selectionMode);
        assertEquals(View.GONE, home.selectionBar.getVisibility());
    }

    @Test
    public void rowMenuSharesRenamesMovesIntoAFolderAndDeletes() throws Exception {
        makePdf(new File(pdfDir(), "a.pdf"), 2, null);
        makePdf(new File(pdfDir(), "b.pdf"), 1, null);
        // its path begins with the moved file's path, and it is not inside that file
        File folder = new File(pdfDir(), "Report.pdf scans");
        folder.mkdir();
        MainActivity activity = startApp(true);
        HomeFragment home = home(activity);

        ((FileViewHolder) row(home.recyclerView, "a.pdf")).moreButton.performClick();
        menu(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The content scheme shows the file is shared as a provider Uri, not as a file path.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        ((FileViewHolder) row(home.recyclerView, "a.pdf")).moreButton.performClick();
        menu(R.id.action_change_name);
        // The .pdf extension is added to the typed name.
        AppTestSupport.answerDialog("Report");
        assertTrue(new File(pdfDir(), "Report.pdf").exists());
        assertTrue(names(home.fileAdapter).contains("Report.pdf"));

        ((FileViewHolder) row(home.recyclerView, "Report.pdf")).moreButton.performClick();
        menu(R.id.action_move);
        AlertDialog move = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is the top pdf dir, as the folder test shows; item 1 is the only folder.
        assertEquals("Report.pdf scans", move.getListView().getItemAtPosition(1));
        shadowOf(move).clickOnItem(1);
        move.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Two pages show the whole file moved into the folder, and the top list no longer shows
        // it.
        assertEquals(2, pageCount(new File(folder, "Report.pdf"), null));
        assertFalse(names(home.fileAdapter).contains("Report.pdf"));

        ((FileViewHolder) row(home.recyclerView, "b.pdf")).moreButton.performClick();
        menu(R.id.action_delete);
        // Delete takes effect at once, with no confirming dialog.
        assertFalse(new File(pdfDir(), "b.pdf").exists());
        assertEquals(Arrays.asList("Report.pdf scans"), names(home.fileAdapter));
    }

    @Test
    public void folderRowOpensItsScreenWhosePdfRowOpensTheViewerAndMovesOut() throws Exception {
        File folder = new File(pdfDir(), "Work");
        makePdf(new File(folder, "in.pdf"), 1, null);
        MainActivity activity = startApp(true);
        HomeFragment home = home(activity);
        row(home.recyclerView, "Work").itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // A folder row opens the folder screen instead of the viewer.
        assertEquals(FolderDetailActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric does not launch started activities, so the started intent is fed to a built
        // one.
        FolderDetailActivity detail = Robolectric.buildActivity(FolderDetailActivity.class, open).setup().get();
        idle();
        assertEquals(Arrays.asList("in.pdf"), names(detail.adapter));

        row(detail.recyclerView, "in.pdf").itemView.performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(NativePdfDetailActivity.class.getName(), view.getComponent().getClassName());
        // The viewer gets the absolute path and the display name as extras.
        assertEquals(new File(folder, "in.pdf").getAbsolutePath(), view.getStringExtra("pdfPath"));
        assertEquals("in.pdf", view.getStringExtra("pdfName"));

        // moved to the top folder: both lists refresh
        ((FileViewHolder) row(detail.recyclerView, "in.pdf")).moreButton.performClick();
        menu(R.id.action_move);
        AlertDialog move = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the move dialog is the top pdf dir.
        shadowOf(move).clickOnItem(0);
        move.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(new File(pdfDir(), "in.pdf").exists());
        // The folder screen reloads at once and shows its empty view.
        assertTrue(detail.adapter.files.isEmpty());
        assertEquals(View.VISIBLE, detail.emptyView.getVisibility());
        // Home's list reloads too, with no broadcast sent by the test.
        assertTrue(names(home.fileAdapter).contains("in.pdf"));
    }

    @Test
    public void folderScreenMakesSubfoldersSelectsDeletesAndGoesBack() throws Exception {
        File folder = new File(pdfDir(), "Work");
        makePdf(new File(folder, "in.pdf"), 1, null);
        MainActivity activity = startApp(true);
        // These are the same extras the folder row puts in its intent.
        Intent open = new Intent(activity, FolderDetailActivity.class).putExtra("pdfPath", folder.getAbsolutePath()).putExtra("pdfName", "Work");
        FolderDetailActivity detail = Robolectric.buildActivity(FolderDetailActivity.class, open).setup().get();
        idle();
        navButton(detail, R.id.navMoreButton).performClick();
        // This item asks for a name and makes a subfolder with it.
        menu(R.id.menu_folder_rename);
        AppTestSupport.answerDialog("Sub");
        assertTrue(new File(folder, "Sub").isDirectory());
        // 2 = in.pdf plus Sub.
        assertEquals(2, detail.adapter.getItemCount());
        navButton(detail, R.id.navMoreButton).performClick();
        menu(R.id.menu_folder_rename);
        AppTestSupport.answerDialog("Sub");
        toastSays(R.string.tip_name_same_folder);

        navButton(detail, R.id.navMoreButton).performClick();
        menu(R.id.menu_folder_select);
        assertEquals(View.VISIBLE, detail.bottomBar.getVisibility());
        // The folder screen hides MainActivity's bottom navigation while selecting.
        assertEquals(View.GONE, activity.bottomNav.getVisibility());
        detail.selectAllButton.performClick();
        detail.deleteSelectedButton.performClick();
        // Select all covers folders too, so both in.pdf and Sub are gone.
        assertEquals(0, folder.listFiles().length);
        assertEquals(View.VISIBLE, detail.emptyView.getVisibility());
        navButton(detail, R.id.navBackButton).performClick();
        // The back button finishes the screen.
        assertTrue(detail.isFinishing());
    }
}
