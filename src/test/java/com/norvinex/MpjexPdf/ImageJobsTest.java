/*
 * Robolectric tests that take the two image screens from a PDF on disk to saved pictures. Each
 * test calls AppTestSupport.startApp(true), writes a PDF into PdfApplication.pdfDir() and starts
 * the screen with the pdfPath and pdfName extras. It then waits until the screen's loadingDialog
 * is null, picks items and presses the action-bar save button. Results are checked in three
 * places: the toast text, the files in DCIM/Camera under external storage, and the MediaStore
 * inserts that the content-resolver shadow records. The helpers are static and keep no state
 * between calls.
 */
package com.norvinex.MpjexPdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinex.MpjexPdf.ui.ExtractImagesActivity;
import com.norvinex.MpjexPdf.ui.PDFtoImagesActivity;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import app.pdf.PdfApplication;

/** Extract images and PDF to images, each saved to DCIM/Camera and MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class ImageJobsTest {
    /**
     * Built afresh on each call from Environment.getExternalStorageDirectory(), so it follows
     * whatever storage root the test runner gives this test; the tests compare its listing with
     * what the screen saved.
     */
    private static File camera() {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
    }

    /** A one-page PDF with a red and a blue image drawn on it, protected when password is set. */
    private static File makeImagePdf(String name, String password) throws Exception {
        // PDFBox on Android needs its resource loader set up with a Context before documents are
        // built, so this runs before any PDFBox object is made here.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        File file = new File(PdfApplication.pdfDir(), name);
        try (PDDocument document = new PDDocument()) {
            // PDRectangle.A4 is 595 by 842 points, so the page is 595 points wide.
            PDPage page = new PDPage(PDRectangle.A4);
            document.addPage(page);
            try (PDPageContentStream stream = new PDPageContentStream(document, page)) {
                // x starts at 50 and steps by 100, so the two 40x30 images land at x=50 and x=150
                // on y=500 and never overlap; the extract test counts them as two items.
                int x = 50;
                for (int color : new int[]{Color.RED, Color.BLUE}) {
                    Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(color);
                    // LosslessFactory turns the filled bitmap into an image XObject, which is what
                    // the extract screen lists.
                    stream.drawImage(LosslessFactory.createFromImage(document, bitmap), x, 500);
                    x += 100;
                }
            }
            // The document is still open here; saving happens inside the try so that
            // try-with-resources closes the document only after the file is written, with or
            // without a password.
            AppTestSupport.save(document, file, password);
        }
        return file;
    }

    /** Starts the screen as the Tools tile does (ItemActionListener actions 3 and 5). */
    private static <T extends Activity> T open(Class<T> type, File pdf) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("pdfPath", pdf.getAbsolutePath());
        intent.putExtra("pdfName", pdf.getName());
        // setup() takes the activity through create, start and resume, so the view tree and action
        // bar exist before the looper is idled.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // The load step is posted 100 ms after onCreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    private static void click(RecyclerView list, int position) {
        // Idling first lets pending layout run; findViewHolderForAdapterPosition returns null for
        // a position that is not laid out, and the click would then throw.
        AppTestSupport.idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String title(AppCompatActivity activity) {
        // The custom action-bar title serves as the selection counter "selected/total", for
        // example "1/2" after one of two items is picked.
        return ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.navTitleTextView)).getText().toString();
    }

    private static Button saveButton(AppCompatActivity activity) {
        AppTestSupport.idle();
        // navMoreButton serves as the save button here; idling first lets the screen update its
        // text and state for the current selection.
        return activity.getSupportActionBar().getCustomView().findViewById(R.id.navMoreButton);
    }

    /** The MediaStore rows inserted; Robolectric has no media provider, so it records them. */
    private static long imageRows(Activity activity) {
        // Only inserts into the external images URI with mime type image/jpeg are counted, so
        // other rows the screen may insert do not change the count.
        return shadowOf(activity.getContentResolver()).getInsertStatements().stream()
                .filter(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        && "image/jpeg".equals(s.getContentValues().getAsString("mime_type")))
                .count();
    }

    @Test
    public void extractImagesListsTheEmbeddedImagesAndSavesTheSelection() throws Exception {
        AppTestSupport.startApp(true);
        // makeImagePdf draws two images, so the adapter must hold exactly two items.
        ExtractImagesActivity activity = open(ExtractImagesActivity.class, makeImagePdf("images.pdf", null));
        AppTestSupport.idleUntil(() -> activity.loadingDialog == null);
        assertEquals(2, activity.adapter.getItemCount());
        ImageView thumbnail = activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView);
        // The thumbnail loads after the list appears; waiting for its drawable keeps the clicks
        // below from racing the image load.
        AppTestSupport.idleUntil(() -> thumbnail.getDrawable() != null);

        // Pressing actionButton twice shows that it toggles: the first press selects all ("2/2"),
        // the second clears the selection ("0/2").
        activity.actionButton.performClick();
        assertEquals("2/2", title(activity));
        activity.actionButton.performClick();
        assertEquals("0/2", title(activity));
        // Only the second image is selected, so exactly one file and one MediaStore row are
        // expected.
        click(activity.recyclerView, 1);
        assertEquals("1/2", title(activity));
        Button save = saveButton(activity);
        assertEquals("Save", save.getText().toString());
        save.performClick();
        AppTestSupport.idleUntil(() -> activity.loadingDialog == null);

        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        // adapter.imagePaths holds the extracted files; the saved copy keeps the same file name
        // and has identical bytes, and it is the only file in DCIM/Camera.
        File image = new File(activity.adapter.imagePaths.get(1));
        assertEquals(Arrays.asList(image.getName()), Arrays.asList(camera().list()));
        assertTrue(Arrays.equals(Files.readAllBytes(image.toPath()), Files.readAllBytes(new File(camera(), image.getName()).toPath())));
        assertEquals(1, imageRows(activity));
    }

    @Test
    public void aPdfWithoutImagesShowsTheEmptyText() throws Exception {
        AppTestSupport.startApp(true);
        // A one-page, unprotected PDF with nothing drawn on it, so the screen has no images to
        // list.
        File blank = AppTestSupport.makePdf(new File(PdfApplication.pdfDir(), "blank.pdf"), 1, null);
        ExtractImagesActivity activity = open(ExtractImagesActivity.class, blank);
        AppTestSupport.idleUntil(() -> activity.loadingDialog == null);
        assertEquals(View.VISIBLE, activity.messageView.getVisibility());
        assertEquals(View.GONE, activity.bottomBar.getVisibility());
    }

    @Test
    public void pdfToImagesListsThePagesAndExportsTheSelectionAsJpeg() throws Exception {
        AppTestSupport.startApp(true);
        // Three pages, so the list holds three items and the counters read "n/3".
        File pdf = AppTestSupport.makePdf(new File(PdfApplication.pdfDir(), "three.pdf"), 3, null);
        PDFtoImagesActivity activity = open(PDFtoImagesActivity.class, pdf);
        AppTestSupport.idleUntil(() -> activity.loadingDialog == null);
        assertEquals(3, activity.imageAdapter.getItemCount());

        activity.actionButton.performClick();
        assertEquals("3/3", title(activity));
        activity.actionButton.performClick();
        assertEquals("0/3", title(activity));
        // Pages 0 and 2 are picked, which skips the middle page and gives "2/3".
        click(activity.pagesView, 0);
        click(activity.pagesView, 2);
        assertEquals("2/3", title(activity));
        saveButton(activity).performClick();
        AppTestSupport.idleUntil(() -> activity.loadingDialog == null);

        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        String[] names = camera().list();
        // Sorting puts the names in page order; each name is the PDF's base name, a run of digits
        // and the page index, for example three_<digits>_0.jpg.
        Arrays.sort(names);
        assertEquals(2, names.length);
        assertTrue(names[0].matches("three_\\d+_0\\.jpg") && names[1].matches("three_\\d+_2\\.jpg"));
        Bitmap page = BitmapFactory.decodeFile(new File(camera(), names[0]).getPath());
        // Pages are rendered at twice their width in points, so a 595-point page becomes 2 * 595 =
        // 1190 pixels wide.
        assertEquals(2 * 595, page.getWidth());
        // One JPEG row per exported page: two pages picked, two rows.
        assertEquals(2, imageRows(activity));
    }

    /** Fills in the password the screen asks for and presses OK. */
    @Test
    public void bothScreensAskForThePasswordOfAProtectedPdf() throws Exception {
        AppTestSupport.startApp(true);
        File pdf = makeImagePdf("locked.pdf", "secret");
        // A wrong answer brings a "Wrong password" toast; the screen then asks again, and the
        // right answer loads both images.
        ExtractImagesActivity extract = open(ExtractImagesActivity.class, pdf);
        AppTestSupport.answerDialog("wrong");
        AppTestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        AppTestSupport.answerDialog("secret");
        // The list filling up alone is not enough; the loading dialog must also be gone before the
        // second screen starts.
        AppTestSupport.idleUntil(() -> extract.adapter.getItemCount() == 2 && extract.loadingDialog == null);

        PDFtoImagesActivity pages = open(PDFtoImagesActivity.class, pdf);
        AppTestSupport.answerDialog("wrong");
        // Toasts add up across the whole test, so the second screen's wrong-password toast is the
        // second one shown.
        AppTestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        AppTestSupport.answerDialog("secret");
        // makeImagePdf makes one page, so the page screen lists exactly one item once unlocked.
        AppTestSupport.idleUntil(() -> pages.imageAdapter.getItemCount() == 1 && pages.loadingDialog == null);
    }
}
