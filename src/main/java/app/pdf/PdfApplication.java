/*
 * Keeps app-wide state in static fields and runs the app's PDF file operations with the PDFBox
 * library, along with folder scans, image saving and directory setup. Each edit method reads out
 * when it is non-null and in otherwise, and writes its result to a file in the cache dir whose
 * name is stamped with the current millisecond. deletePages, rotatePages and reorderPages then
 * move that result over in's path. addBlankPage, addImages and addFileToPdf return the cache file
 * and delete in when it lies inside the cache dir, so edits can be chained. pdfDir, unlockDir,
 * imageDir and getCacheDir all build on mainActivity's files dir, so mainActivity must be set
 * first.
 */
package app.pdf;

import android.app.Application;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import com.shockwave.pdfium.PdfiumCore;
import com.norvinex.MpjexPdf.MainActivity;
import com.norvinex.MpjexPdf.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import gallelio.SortComparator;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.io.IOUtils;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.io.RandomAccessBuffer;
import com.tom_roush.pdfbox.io.RandomAccessFile;
import com.tom_roush.pdfbox.multipdf.PDFCloneUtility;
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.CCITTFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

public final class PdfApplication extends Application {

    /**
     * Set on the first getInstance call; the static helpers go through it to reach pdfFiles,
     * folders and getCacheDir.
     */
    public static PdfApplication instance;
    /**
     * The "appSetPref" settings, set by MyApplication. "Private" holds the privacy consent.
     */
    public static SharedPreferences prefs;
    /**
     * Supplies the files dir for the directory helpers, the content resolver for copyUriToFile,
     * and the context for the refresh broadcast and Pdfium, so it must be set before any of these
     * runs.
     */
    public static MainActivity mainActivity;
    public static MyApplication myApplication;
    /**
     * Result lists for collectPdfs and collectFolders; listPdfs replaces pdfFiles with a fresh
     * list, but folders has to be non-null before collectFolders appends to it.
     */
    public ArrayList<File> pdfFiles, folders;
    public boolean ready;

    /**
     * Makes each path relative to pdfDir by removing pdfDir's absolute path and then one leading
     * slash. For example, with pdfDir at /f/pdf, the file /f/pdf/a/b.pdf gives a/b.pdf, and pdfDir
     * itself gives /.
     */
    public static ArrayList<String> relativePaths(final ArrayList<File> files){
        ArrayList<String> out = new ArrayList<>();
        for(File f : files){
            String d = f.getAbsolutePath().replace(PdfApplication.getInstance().pdfDir().getAbsolutePath(),"");
            if(d.equals("")){
                out.add("/");
            }else{
                d = d.startsWith("/")?d.substring(1):d;
                out.add(d);
            }
        }

        return out;
    }

    /**
     * Builds the DCIM/Camera path under external storage, ending with a separator, and creates any
     * missing folders along it.
     */
    public static String cameraDir() {
        final String cameraDir = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM +  File.separator + "Camera" + File.separator;
        File file = new File(cameraDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return cameraDir;
    }

    /**
     * Adds one blank A4 page at the end of the current document and saves the result as a new
     * cache file. Errors are only printed, so that file is returned even when loading or saving
     * failed.
     */
    public static File addBlankPage(File in, File out) {
        String resultFileName = String.format(Locale.US,"pdf_mpjex_add_blank_%1$s.pdf", System.currentTimeMillis());
        File destFile = new File(PdfApplication.getInstance().getCacheDir(), resultFileName);
        try {
            File opened = out != null?out.getAbsoluteFile():in.getAbsoluteFile();
            PDDocument pdfDocument = PDDocument.load(opened);
            pdfDocument.addPage(new PDPage(PDRectangle.A4));
            pdfDocument.save(destFile);
            pdfDocument.close();
            // in is deleted only when its path contains the cache dir path. An intermediate result
            // from an earlier edit is therefore dropped, while a document in pdfDir is kept.
            if(in.getAbsolutePath().contains(PdfApplication.getInstance().getCacheDir().getAbsolutePath())){
                in.delete();
            };
        } catch (Exception e) {
            e.printStackTrace();
        }

        return destFile;
    }

    /**
     * Clones, in allPages order, every index not listed in deletePages into a fresh document that
     * takes the source's version, info and viewer preferences. For example, allPages [0,1,2,3]
     * with deletePages [1,3] keeps source pages 0 and 2.
     */
    public static void deletePages(File in, File out, ArrayList<Integer> allPages, ArrayList<Integer> deletePages) {
        String resultFileName = String.format(Locale.US,"pdf_mpjex_delete_%1$s.pdf", System.currentTimeMillis());
        File destFile = new File(PdfApplication.getInstance().getCacheDir(), resultFileName);
        try {

            PDDocument srcDoc = PDDocument.load(out!=null?out.getAbsoluteFile():in.getAbsoluteFile());
            PDDocument pdfDocument = new PDDocument();
            pdfDocument.getDocument().setVersion(srcDoc.getDocument().getVersion());
            pdfDocument.setDocumentInformation(srcDoc.getDocumentInformation());
            pdfDocument.getDocumentCatalog().setViewerPreferences(srcDoc.getDocumentCatalog().getViewerPreferences());
            PDFCloneUtility copier = new PDFCloneUtility(pdfDocument);

            for (int i : allPages) {
                if(!deletePages.contains(i)){
                    COSDictionary pdfPage = (COSDictionary) copier.cloneForNewDocument(srcDoc.getPage(i));
                    PDPage pageWrapper = new PDPage(pdfPage);
                    pdfDocument.addPage(pageWrapper);
                }
            }
            pdfDocument.save(destFile);
            pdfDocument.close();
            srcDoc.close();

            String oldPath = in.getAbsolutePath();
            // The result takes in's path, copied where renameTo cannot move it.
            in.delete();
            moveOver(destFile, new File(oldPath));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the directory to folders, then goes depth-first through every subdirectory below it,
     * sorting each listing with SortComparator(1) first; plain files are ignored.
     */
    public static void collectFolders(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
                PdfApplication.getInstance().folders.add(fileOrDirectory);

                File[] fileList = fileOrDirectory.listFiles();
                if (fileList != null) {
                    Arrays.sort(fileList, new SortComparator(1));
                    for (File child : fileList) {
                        collectFolders(child);
                    }
                }
        }
    }

    /**
     * Adds each file below the path whose name ends in .pdf, case-sensitively, to pdfFiles. It
     * recurses depth-first and sorts each listing with SortComparator(2); a null listing, as from
     * an unreadable directory, is skipped.
     */
    public static void collectPdfs(File fileOrDirectory) {
        if (!fileOrDirectory.isDirectory() && fileOrDirectory.getName().endsWith(".pdf")) {
            PdfApplication.getInstance().pdfFiles.add(fileOrDirectory);
        } else if (fileOrDirectory.isDirectory()) {
            File[] fileList = fileOrDirectory.listFiles();
            if (fileList != null) {
                Arrays.sort(fileList, new SortComparator(2));
                for (File child : fileList) {
                    collectPdfs(child);
                }
            }
        }
    }

    // Moves movedItem into the directory targetDir and notifies listeners.
    public static void moveIntoFolder(File targetDir, File movedItem) throws IOException {
            // targetDir is the target directory and movedItem is the item being moved.
            String targetDirPath = targetDir.getAbsolutePath();
            String itemPath = movedItem.getAbsolutePath();
            // The destination keeps the item's name inside targetDir. When it equals the current
            // path, the item is already there and nothing happens; for example, moving /p/a/x.pdf
            // into /p/a returns at once.
            String movedPath = targetDir.getAbsolutePath()+"/"+movedItem.getName();

            if(movedPath.equals(movedItem.getAbsolutePath())){
                return;
            }

            // Skips the move when the target is the item itself or lies inside it, e.g. moving a
            // folder into one of its subfolders.
            if(targetDirPath.equals(itemPath) || targetDirPath.startsWith(itemPath + File.separator)){
                return;
            }

            File moved = new File(movedPath);
            // On API 26+ the move goes through Files.move with no copy options. Older
            // versions use renameTo, whose result is ignored.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // Without REPLACE_EXISTING, this throws if targetDir already holds an entry of
                // that name, and the method then stops before the broadcast.
                Files.move(movedItem.toPath(), moved.toPath(), new CopyOption[0]);
            }else{
                movedItem.renameTo(moved);
            }

            // Listeners are told to refresh through a local broadcast on mainActivity's context.
            // It is sent only after the move step has run without throwing.
            Intent refreshIntent = new Intent("com.norvinex.pdfmpjex.pdf");
            LocalBroadcastManager.getInstance(PdfApplication.mainActivity).sendBroadcast(refreshIntent);

    }

    /**
     * Opens the file in main memory with the password, then saves a copy with all security removed
     * into unlockDir under the same file name and returns its path. A wrong password or any other
     * load or save error is printed and gives null.
     */
    public static String unlockPdf(File in, String password) {
        String unlockedName = in.getName();
        File destFile = new File(PdfApplication.getInstance().unlockDir(), unlockedName);

        try {
            PDDocument document = PDDocument.load(in, password, MemoryUsageSetting.setupMainMemoryOnly());

            // Set before save so it applies to the copy being written.
            document.setAllSecurityToBeRemoved(true);
            document.save(destFile);
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return destFile.getAbsolutePath();
    }


    /**
     * Copies the pages at the given zero-based indices, in list order, into a new file in pdfDir
     * instead of the cache dir. in is left unchanged and nothing is returned; a repeated index
     * copies that page twice.
     */
    public static void extractPages(File in, File out, ArrayList<Integer> pages) {
        String resultFileName = String.format(Locale.US,"pdf_mpjex_extract_%1$s.pdf", System.currentTimeMillis());
        File destFile = new File(PdfApplication.getInstance().pdfDir(), resultFileName);

        try {
            PDDocument srcDoc = PDDocument.load(out!=null?out.getAbsoluteFile():in.getAbsoluteFile());
            PDDocument pdfDocument = new PDDocument();
            pdfDocument.getDocument().setVersion(srcDoc.getDocument().getVersion());
            pdfDocument.setDocumentInformation(srcDoc.getDocumentInformation());
            pdfDocument.getDocumentCatalog().setViewerPreferences(srcDoc.getDocumentCatalog().getViewerPreferences());
            PDFCloneUtility copier = new PDFCloneUtility(pdfDocument);

            for (int i : pages) {
                COSDictionary pdfPage = (COSDictionary) copier.cloneForNewDocument(srcDoc.getPage(i));
                PDPage pageWrapper = new PDPage(pdfPage);
                pdfDocument.addPage(pageWrapper);
            }
            pdfDocument.save(destFile);
            pdfDocument.close();
            srcDoc.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Appends one A4 page per name and draws the image on it, choosing the decoder by the name's
     * extension, ignoring case. With uris non-null, each name is a key whose Uri is read through
     * the content resolver; otherwise the name is a file path. Errors are only printed, so the
     * cache file is returned even if the loop stopped partway.
     */
    public static File addImages(Context context, File in, File out, ArrayList<String> urls, HashMap<String, Uri> uris) {
        String resultFileName = String.format(Locale.US,"pdf_mpjex_add_image_%1$s.pdf", System.currentTimeMillis());
        File destFile = new File(PdfApplication.getInstance().getCacheDir(), resultFileName);
        try {

            File opened = out != null?out.getAbsoluteFile():in.getAbsoluteFile();
            PDDocument pdfDocument = PDDocument.load(opened);

            for (String url : urls) {
                PDPage pageWrapper = new PDPage(PDRectangle.A4);
                pdfDocument.addPage(pageWrapper);

                PDImageXObject pageImage = null;

                // JPEG bytes are embedded as they are, without being decoded and re-encoded.
                if(url.toLowerCase().endsWith(".jpg")) {
                    if(uris != null){
                        Uri uri = uris.get(url);
                        pageImage = JPEGFactory.createFromStream(pdfDocument, context.getContentResolver().openInputStream(uri));
                    }else{
                        pageImage = JPEGFactory.createFromStream(pdfDocument, new java.io.FileInputStream(url));
                    }
                }else if(url.toLowerCase().endsWith(".tif") || url.toLowerCase().endsWith(".tiff")){
                    if(uris != null){
                        Uri uri = uris.get(url);
                        final byte[] array = IOUtils.toByteArray(context.getContentResolver().openInputStream(uri));
                        RandomAccessBuffer source = new RandomAccessBuffer(array);
                        try {
                            pageImage = CCITTFactory.createFromRandomAccess(pdfDocument, source);
                        }finally{
                            source.close();
                        }

                    }else{
                        final File file = new File(url);
                        RandomAccessFile source = new RandomAccessFile(file, "r");
                        try {
                            pageImage = CCITTFactory.createFromRandomAccess(pdfDocument, source);
                        }finally{
                            source.close();
                        }
                    }
                }else if(url.toLowerCase().endsWith(".gif") || url.toLowerCase().endsWith(".bmp")
                        || url.toLowerCase().endsWith(".heic")
                        || url.toLowerCase().endsWith(".png")){
                    Bitmap bitmap;
                    if(uris != null){
                        Uri uri = uris.get(url);
                        bitmap = BitmapFactory.decodeStream(
                                context.getContentResolver().openInputStream(uri));
                    }else{
                        bitmap = BitmapFactory.decodeStream(new FileInputStream(url));
                    }
                    pageImage = LosslessFactory.createFromImage(pdfDocument, bitmap);
                }else{
                    // unsupported type: the added page stays blank
                    continue;
                }

                PDPageContentStream writer = new PDPageContentStream(pdfDocument, pageWrapper);

                float pageWidth = pageWrapper.getMediaBox().getWidth();
                float pageHeight = pageWrapper.getMediaBox().getHeight();

                // Starts from the full A4 box of 595.28 x 841.89 points and shrinks one side to
                // keep the image's aspect ratio. For example, a 1000 x 500 image gives w 595.28
                // and h 297.64, and a 500 x 1000 image gives w 420.94 and h 841.89.
                float w = pageWidth;
                float h = pageHeight;

                // fit to page (preserve aspect ratio)
                if (pageImage.getWidth() >= pageImage.getHeight()) { // landscape
                    h = pageWidth * pageImage.getHeight() / pageImage.getWidth();
                }
                else { // portrait
                    w = pageHeight * pageImage.getWidth() / pageImage.getHeight();
                    // An upright image that is close to square overflows the width, so it is
                    // refitted to the width. For example, 900 x 1000 first gives w 757.70, then w
                    // 595.28 and h 661.42.
                    if (w > pageWidth) { // if portrait still too wide
                        w = pageWidth;
                        h = pageWidth * pageImage.getHeight() / pageImage.getWidth();
                    }
                }

                // Centres the image on the page; the PDF origin is the lower-left corner, so h
                // 297.64 on the 841.89-high page gives y of about 272.12 up from the bottom.
                float x = (pageWidth - w) / (float) 2;
                float y = (pageHeight - h) / (float) 2;

                writer.drawImage(pageImage, x, y, w, h);

                writer.close();
            }
            pdfDocument.save(destFile);
            pdfDocument.close();
            if(in.getAbsolutePath().contains(PdfApplication.getInstance().getCacheDir().getAbsolutePath())){
                in.delete();
            };
        } catch (Exception e) {
            e.printStackTrace();
        }

        return destFile;
    }

    /**
     * Copies the Uri's content into pdfDir, or into the cache dir when inCache is true, replacing
     * any file of the same name, and returns that file. It returns null only when the resolver
     * gives no stream. Content Uris are named by their display name.
     */
    public File copyUriToFile(Uri uri, boolean inCache) throws IOException {
        InputStream inputStream = mainActivity.getContentResolver().openInputStream(uri);

        String fileName = null;
        if (inputStream == null) {
            return null;
        }
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            try (Cursor cursor = mainActivity.getContentResolver()
                    .query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex != -1) {
                        fileName = cursor.getString(nameIndex);
                        if (fileName != null) {
                            // keep only the last segment so the name cannot leave the target directory
                            fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
                        }
                    }
                }
            }
        }
        // Falls back to the last segment of the Uri path when there is no display name or the Uri
        // is not a content Uri. For example, /x/y/report.pdf gives report.pdf.
        if (null == fileName) {
            fileName = uri.getPath();
            int cut = fileName.lastIndexOf('/');
            if (cut != -1) {
                fileName = fileName.substring(cut + 1);
            }
        }

        // The pdfDir file is built first, so pdfDir gets created on every call, even when the copy
        // goes to the cache.
        File destFile = new File(pdfDir(), fileName);
        if(inCache){
            destFile = new File(getCacheDir(), fileName);
        }

        // Copies in 1 KB chunks until read reports the end of the stream.
        FileOutputStream outputStream = new FileOutputStream(destFile);
        int read;
        byte[] bytes = new byte[1024];

        while ((read = inputStream.read(bytes)) > 0) {
            outputStream.write(bytes, 0, read);
        }
        inputStream.close();
        outputStream.close();

        return destFile;
    }

    /**
     * Renders page pos into an ARGB bitmap and closes the page again, so the renderer can open
     * another page, which it allows only one at a time. Without fillWhite, the bitmap matches the
     * page size in points. With fillWhite, a new bitmap is filled white first and, unless shrink
     * is set, made twice the size in each direction; for example, a 612 x 792 page gives 1224 x
     * 1584.
     */
    public static Bitmap renderPage(PdfRenderer pdfRenderer, int pos, boolean fillWhite, boolean shrink) {
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

        PdfRenderer.Page page = pdfRenderer.openPage(pos);
        Bitmap bitmap = Bitmap.createBitmap(
                page.getWidth(),
                page.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (fillWhite) {
            int width = page.getWidth();
            if (!shrink) width = width * 2;

            int height = page.getHeight();
            if (!shrink) height = height * 2;

            bitmap = Bitmap.createBitmap(
                    width,
                    height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        page.render(bitmap, null, null,
                PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        bitmaps.add(bitmap);
        page.close();

        return bitmap;
    }

    /**
     * For each zero-based page key, adds the value in degrees to the page's current rotation,
     * writes the sum mod 360 to its Rotate entry, and then moves the result over in's path. For
     * example, a page at 270 rotated by 180 ends at 90.
     */
    public static void rotatePages(File in, File out, HashMap<Integer, Integer> rotates) {
        String resultFileName = String.format(Locale.US,"pdf_mpjex_rotate_%1$s.pdf", System.currentTimeMillis());
        File destFile = new File(PdfApplication.getInstance().getCacheDir(), resultFileName);

        try {
            PDDocument pdfDocument = PDDocument.load(out!=null?out.getAbsoluteFile():in.getAbsoluteFile());
            for (Integer pos : rotates.keySet()) {
                if (rotates.containsKey(pos)) {
                    int degrees = rotates.get(pos);

                    PDPage pageWrapper = pdfDocument.getPage(pos);
                    int newDegrees = (pageWrapper.getRotation() + degrees)%360;
                    pageWrapper.getCOSObject().setInt(COSName.ROTATE, newDegrees);
                }
            }
            pdfDocument.save(destFile);
            pdfDocument.close();

            String oldPath = in.getAbsolutePath();
            in.delete();
            moveOver(destFile, new File(oldPath));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts pdfFiles as a new list so that repeated scans do not pile up entries, and returns
     * that same shared list.
     */
    public static ArrayList<File> listPdfs(File directory) {
        PdfApplication.getInstance().pdfFiles = new ArrayList<>();
        collectPdfs(directory);
        return PdfApplication.getInstance().pdfFiles;
    }

    /**
     * Merges the current document (out, else in) with all pages of file after it, in main memory
     * only, into a new cache file and returns it. in is deleted only if the merge did not throw
     * and in lies in the cache dir.
     */
    public static File addFileToPdf(File in, File out, File file){
        String resultFileName = String.format(Locale.US,"pdf_mpjex_add_file_%1$s.pdf", System.currentTimeMillis());
        File pdf = new File(PdfApplication.getInstance().getCacheDir(), resultFileName);
        ArrayList<File> list = new ArrayList<>();
        if(out != null){
            list.add(out);
        }else{
            list.add(in);
        }
        list.add(file);

        PDFMergerUtility merger = new PDFMergerUtility();
        merger.setDestinationFileName(pdf.getAbsolutePath());

        try {
            for(File f : list){
                merger.addSource(new File(f.getAbsolutePath()));
            }
            merger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly());
            if(in.getAbsolutePath().contains(PdfApplication.getInstance().getCacheDir().getAbsolutePath())){
                in.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return pdf;
    }

    /**
     * Builds a new document from the source pages at the listed zero-based indices, in list order,
     * then moves it over in's path. Indices left out are dropped and a repeated index duplicates
     * its page; for example, [2,0,1] on three pages brings the last page to the front.
     */
    public static void reorderPages(File in, File out, ArrayList<Integer> reorders) {
        String resultFileName = String.format(Locale.US,"pdf_mpjex_reorder_%1$s.pdf", System.currentTimeMillis());
        File destFile = new File(PdfApplication.getInstance().getCacheDir(), resultFileName);

        try {
            PDDocument srcDoc = PDDocument.load(out!=null?out.getAbsoluteFile():in.getAbsoluteFile());

            PDDocument pdfDocument = new PDDocument();
            pdfDocument.getDocument().setVersion(srcDoc.getDocument().getVersion());
            pdfDocument.setDocumentInformation(srcDoc.getDocumentInformation());
            pdfDocument.getDocumentCatalog().setViewerPreferences(srcDoc.getDocumentCatalog().getViewerPreferences());

            PDFCloneUtility copier = new PDFCloneUtility(pdfDocument);

            for (int i : reorders) {
                COSDictionary pdfPage = (COSDictionary) copier.cloneForNewDocument(srcDoc.getPage(i));
                PDPage pageWrapper = new PDPage(pdfPage);
                pdfDocument.addPage(pageWrapper);
            }
            pdfDocument.save(destFile);
            pdfDocument.close();
            srcDoc.close();

            String oldPath = in.getAbsolutePath();
            in.delete();
            moveOver(destFile, new File(oldPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the framework cache dir with a tmpPdf folder in mainActivity's files dir, created
     * when first needed. A mkdir failure is only logged, and the File is returned anyway.
     */
    @Override
    public final File getCacheDir() {
        final File cacheDir = new File(PdfApplication.mainActivity.getFilesDir(), "tmpPdf");
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdir()) {
                Log.e("Error", "Directory could not be created");
            }
        }

        return cacheDir;
    }

    /**
     * Writes the bitmap into imageDir as name.png or name.jpg, replacing any file with that name,
     * and returns its path even if writing failed, since errors are only printed. It returns null
     * for a null bitmap, or for one that sameAs finds equal to a white bitmap with the same size
     * and config.
     */
    public static String saveBitmap(String imageBaseName, Bitmap bitmap, Boolean png) {
        if(bitmap == null) return null;
        Bitmap emptyBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());;
        Canvas canvas = new Canvas(emptyBmp);
        canvas.drawColor(Color.WHITE);
        if(bitmap.sameAs(emptyBmp)){
            return null;
        }
        String imageFileName = imageBaseName + (png?".png":".jpg");
        Bitmap.CompressFormat imageFormat = png?Bitmap.CompressFormat.PNG :Bitmap.CompressFormat.JPEG;
        File dir = PdfApplication.getInstance().imageDir();
        File destFile = new File(dir, imageFileName);
        if (destFile.exists()) {
            destFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(destFile);
            // PNG is lossless and ignores the quality value; for JPEG, 100 means the least
            // compression.
            bitmap.compress(imageFormat, 100, out);
            Log.v("saving", imageFileName);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return destFile.getAbsolutePath();
    }


    /**
     * Returns the system picker's per-selection image limit where that API exists (R with
     * extension level 2 or above), and 100 everywhere else.
     */
    public static int pickImageLimit(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                InsetsCompat.sdkExtensionVersion() >= 2){
            return MediaStore.getPickImagesMaxLimit();
        }else{
            return 100;
        }
    }

    /**
     * The instance is made with new rather than taken from the framework, so it has no base
     * context of its own. Directory and resolver access therefore go through mainActivity.
     */
    public static PdfApplication getInstance() {
        if (instance == null) instance = new PdfApplication();
        return instance;
    }

    /**
     * Opens the file read-only with Pdfium and closes it again. It returns true only when opening
     * throws with a message containing "password" in any case; a successful open, or a failure
     * whose message lacks that word, gives false.
     */
    public static boolean isPasswordProtected(final String pdfFilePath) {
        final PdfiumCore core = new PdfiumCore(PdfApplication.mainActivity);
        final File file = new File(pdfFilePath);
        try {
            core.closeDocument(core.newDocument(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), null));
        } catch (final Throwable t) {
            t.printStackTrace();
            if (t.getMessage().toLowerCase().contains("password")) {
                return true;
            }
        }
        return false;
    }

    /**
     * pdfDir, unlockDir and imageDir each create one folder under mainActivity's files dir with
     * mkdir when first used. A failure is logged and not thrown.
     */
    public static File pdfDir() {
        File pdfDir = new File(PdfApplication.mainActivity.getFilesDir(), "pdf");
        if (!pdfDir.exists()) {
            if (!pdfDir.mkdir()) {
                Log.e("Error", "Directory could not be created");
            }
        }

        return pdfDir;
    }

    /**
     * Holds the decrypted copies that unlockPdf writes.
     */
    public static File unlockDir() {
        final File unlockFolder = new File(PdfApplication.mainActivity.getFilesDir(), "unlock");
        if (!unlockFolder.exists()) {
            if (!unlockFolder.mkdir()) {
                Log.e("Error", "Directory could not be created");
            }
        }

        return unlockFolder;
    }

    /**
     * Holds the images that saveBitmap writes.
     */
    public static File imageDir() {
        final File imageFolder = new File(PdfApplication.mainActivity.getFilesDir(), "pdfImg");
        if (!imageFolder.exists()) {
            if (!imageFolder.mkdir()) {
                Log.e("Error", "Directory could not be created");
            }
        }

        return imageFolder;
    }

    /**
     * Deletes children before their directory, because File.delete fails on a non-empty directory;
     * failed deletes are not reported.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Collects each item's Uri in clip order; an item that carries only text adds a null entry.
     */
    public static ArrayList<Uri> clipUris(ClipData clipData) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < clipData.getItemCount(); i++) {
            uris.add(clipData.getItemAt(i).getUri());
        }
        return uris;
    }

    /**
     * Copies the uri into the cache dir under its display name, so the path keeps the name's
     * extension. Returns null when the copy fails.
     */
    public static String copyUriToCache(Context context, Uri uri) {
        try {
            File file = getInstance().copyUriToFile(uri, true);
            // A null file means the resolver gave no stream for the Uri.
            return file == null ? null : file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Moves from onto to, replacing it. Where renameTo fails, as across storage volumes, from is
     * copied and then deleted; a failed copy throws and leaves from in place.
     */
    public static void moveOver(File from, File to) throws IOException {
        // The rename replaces to directly when both files are on one volume, so no copy is made.
        if (from.renameTo(to)) {
            return;
        }
        try (InputStream in = new FileInputStream(from); FileOutputStream out = new FileOutputStream(to)) {
            IOUtils.copy(in, out);
        }
        from.delete();
    }

    /**
     * Builds a new PDF in pdfDir with one A4 page per image, fitted and centred by addImages. With
     * a null map the names are file paths.
     */
    public static File imagesToPdf(Context context, ArrayList<String> names, HashMap<String, Uri> uris) throws IOException {
        // addImages has to load an existing file, so an empty document with no pages is saved to
        // the cache first. addImages then deletes it, because its path lies in the cache dir.
        File empty = new File(getInstance().getCacheDir(), String.format(Locale.US, "pdf_mpjex_empty_%1$s.pdf", System.currentTimeMillis()));
        PDDocument document = new PDDocument();
        document.save(empty);
        document.close();
        File made = addImages(context, empty, null, names, uris);
        File destFile = new File(pdfDir(), String.format(Locale.US, "pdf_mpjex_photos_%1$s.pdf", System.currentTimeMillis()));
        moveOver(made, destFile);
        return destFile;
    }

    /**
     * Writes a one-page A4 document directly into pdfDir and returns it; unlike the edit helpers,
     * it lets IO errors propagate to the caller.
     */
    public static File createBlankPdf() throws IOException {
        File destFile = new File(pdfDir(), String.format(Locale.US, "pdf_mpjex_blank_%1$s.pdf", System.currentTimeMillis()));
        PDDocument document = new PDDocument();
        document.addPage(new PDPage(PDRectangle.A4));
        document.save(destFile);
        document.close();
        return destFile;
    }

    /**
     * Saves each image embedded in the PDF's pages into imageDir through saveBitmap and returns
     * their paths. All-white images are skipped, as saveBitmap returns null for them.
     */
    public static ArrayList<String> extractImages(File file) throws IOException {
        ArrayList<String> paths = new ArrayList<>();
        PDDocument document = PDDocument.load(file);
        int pageIndex = 0;
        for (PDPage page : document.getPages()) {
            // A page without resources, as the app's blank pages, holds no images.
            PDResources resources = page.getResources() != null ? page.getResources() : new PDResources();
            for (COSName name : resources.getXObjectNames()) {
                if (resources.isImageXObject(name)) {
                    PDImageXObject image = (PDImageXObject) resources.getXObject(name);
                    // Each name joins the PDF file name, the zero-based page index and the
                    // resource name. An image used on two pages therefore gives two files, and a
                    // rerun replaces older files; for example, resource Im1 on page 2 of doc.pdf
                    // becomes doc.pdf_2_Im1.jpg.
                    String path = saveBitmap(file.getName() + "_" + pageIndex + "_" + name.getName(), image.getImage(), false);
                    if (path != null) {
                        paths.add(path);
                    }
                }
            }
            pageIndex++;
        }
        document.close();
        return paths;
    }

}
