/*
 * Runs the page editor's save operations off the main thread, choosing the operation by kind and
 * reading every input from the shared PageAdapter. Kinds 0 to 3 and the default branch call
 * PdfApplication helpers: add a blank page, delete, rotate, extract and reorder. Kinds 4 and 5
 * rebuild the document here with PDFBox: they clone pages into a new PDDocument, save it in the
 * cache directory and move it over the source path. Every branch ends by sending one message to
 * the adapter's handler, which is how the UI learns that the work is done.
 */
package app.pdf.listeners;

import android.os.Message;

import app.pdf.PdfApplication;

import com.norvinex.MpjexPdf.R;
import com.norvinex.MpjexPdf.ui.PDFPagesActivity;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.multipdf.PDFCloneUtility;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class PdfWorker extends Thread {
    /**
     * Chooses the branch in run; any value outside 0 to 5 reorders pages.
     */
    public final int kind;
    /**
     * Source of paths, page lists and rotations; case 0 also writes its result back into
     * outputFile.
     */
    public final PageAdapter state;

    public PdfWorker(PageAdapter pageAdapter, int kind) {
        super();
        this.kind = kind;
        this.state = pageAdapter;
    }

    /**
     * Completion codes sent to the handler: 2 after adding a blank page, 7 after the full edit, 7
     * or 1 after extraction depending on the activity mode, 4 when the full edit or the blank-page
     * save fails, and 1 for everything else.
     */
    public final void run() {
        switch (this.kind) {
            // Adds a blank page. The input is outputFile when an earlier step made one; otherwise
            // path is used, with outputPath passed as the destination when it is set.
            case 0: {
                PageAdapter pageAdapter = this.state;
                File sourceFile = new File(pageAdapter.path);
                File workFile = pageAdapter.outputFile;
                File resultFile;
                if (workFile != null) {
                    PdfApplication instance = PdfApplication.getInstance();
                    instance.getClass();
                    resultFile = PdfApplication.addBlankPage(workFile, (File) null);
                } else {
                    if (pageAdapter.outputPath != null) {
                        PdfApplication instance = PdfApplication.getInstance();
                        File outputFile = new File(pageAdapter.outputPath);
                        instance.getClass();
                        resultFile = PdfApplication.addBlankPage(sourceFile, outputFile);
                    } else {
                        PdfApplication instance = PdfApplication.getInstance();
                        instance.getClass();
                        resultFile = PdfApplication.addBlankPage(sourceFile, (File) null);
                    }
                }
                // Storing the result lets cases 4, 5 and the default branch read the file that has
                // the added page in place of path.
                pageAdapter.outputFile = resultFile;
                Message message = pageAdapter.handler.obtainMessage();
                message.what = 2;
                pageAdapter.handler.sendMessage(message);
                return;
            }
            // Deletes pages by passing both pages and removed to the helper; with no outputPath
            // the destination is null.
            case 1: {
                PageAdapter pageAdapter = this.state;
                String path = pageAdapter.path;
                String outputPath = pageAdapter.outputPath;
                if (outputPath != null) {
                    PdfApplication instance = PdfApplication.getInstance();
                    File sourceFile = new File(path);
                    File outputFile = new File(pageAdapter.outputPath);
                    ArrayList pages = pageAdapter.pages;
                    ArrayList removed = pageAdapter.removed;
                    instance.getClass();
                    PdfApplication.deletePages(sourceFile, outputFile, pages, removed);
                } else {
                    PdfApplication instance = PdfApplication.getInstance();
                    File sourceFile = new File(path);
                    ArrayList pages = pageAdapter.pages;
                    ArrayList removed = pageAdapter.removed;
                    instance.getClass();
                    PdfApplication.deletePages(sourceFile, (File) null, pages, removed);
                }
                Message message = pageAdapter.handler.obtainMessage();
                message.what = 1;
                pageAdapter.handler.sendMessage(message);
                return;
            }
            // Passes the whole rotations map to the helper, with the same choice of destination as
            // the other branches.
            case 2: {
                PageAdapter pageAdapter = this.state;
                String path = pageAdapter.path;
                String outputPath = pageAdapter.outputPath;
                if (outputPath != null) {
                    PdfApplication instance = PdfApplication.getInstance();
                    File sourceFile = new File(path);
                    File outputFile = new File(pageAdapter.outputPath);
                    HashMap rotations = pageAdapter.rotations;
                    instance.getClass();
                    PdfApplication.rotatePages(sourceFile, outputFile, rotations);
                } else {
                    PdfApplication instance = PdfApplication.getInstance();
                    File sourceFile = new File(path);
                    HashMap rotations = pageAdapter.rotations;
                    instance.getClass();
                    PdfApplication.rotatePages(sourceFile, (File) null, rotations);
                }
                Message message = pageAdapter.handler.obtainMessage();
                message.what = 1;
                pageAdapter.handler.sendMessage(message);
                return;
            }
            // Copies the indices in selected into a new document through the helper.
            case 3: {
                PageAdapter pageAdapter = this.state;
                String path = pageAdapter.path;
                String outputPath = pageAdapter.outputPath;
                if (outputPath != null) {
                    PdfApplication instance = PdfApplication.getInstance();
                    File sourceFile = new File(path);
                    File outputFile = new File(pageAdapter.outputPath);
                    ArrayList selected = pageAdapter.selected;
                    instance.getClass();
                    PdfApplication.extractPages(sourceFile, outputFile, selected);
                } else {
                    PdfApplication instance = PdfApplication.getInstance();
                    File sourceFile = new File(path);
                    ArrayList selected = pageAdapter.selected;
                    instance.getClass();
                    PdfApplication.extractPages(sourceFile, (File) null, selected);
                }
                Message message = pageAdapter.handler.obtainMessage();
                PDFPagesActivity activity = pageAdapter.activity;
                // Extraction reports 7 instead of 1 when activity.editType equals that string
                // resource, so the handler can tell the two cases apart.
                message.what = activity.editType.equals(activity.getString(R.string.page_editor)) ? 7 : 1;
                pageAdapter.handler.sendMessage(message);
                return;
            }
            // Applies every pending edit in one pass: rotations, removals and order. The rebuilt
            // file replaces the one at path.
            case 4: {
                PageAdapter pageAdapter = this.state;
                File sourceFile = new File(pageAdapter.path);
                // outputPath is only read here, as a fallback input; the result is never written
                // to it.
                File outputPathFile = pageAdapter.outputPath != null ? new File(pageAdapter.outputPath) : null;
                File workFile = null;
                if (pageAdapter.outputFile != null) {
                    workFile = pageAdapter.outputFile;
                }
                PdfApplication instance = PdfApplication.getInstance();
                ArrayList pages = pageAdapter.pages;
                HashMap rotations = pageAdapter.rotations;
                ArrayList removed = pageAdapter.removed;
                instance.getClass();
                File tempFile = new File(PdfApplication.getInstance().getCacheDir(), String.format("pdf_mpjex_full_editor_%1$s.pdf", new Object[]{String.valueOf(System.currentTimeMillis())}));
                try {
                    // The newest input wins: outputFile, then outputPath, then path. After a blank
                    // page has been added, outputFile is set and is used even if outputPath is
                    // also set.
                    PDDocument source = PDDocument.load(workFile != null ? workFile.getAbsoluteFile()
                            : outputPathFile != null ? outputPathFile.getAbsoluteFile() : sourceFile.getAbsoluteFile());
                    // Apply the pending rotations to the loaded document
                    for (Integer num : (Set<Integer>) rotations.keySet()) {
                        if (rotations.containsKey(num)) {
                            int rotation = ((Integer) rotations.get(num)).intValue();
                            // getPage is zero-based, matching the indices stored in rotations and
                            // pages.
                            PDPage page = source.getPage(num);
                            // The stored rotation is added to page.getRotation() and reduced modulo 360. For
                            // example, 270 + 180 gives 90.
                            page.getCOSObject().setInt(COSName.ROTATE, (page.getRotation() + rotation) % 360);
                        }
                    }
                    // Copy the pages that were not removed into a new document
                    PDDocument target = new PDDocument();
                    // Version, document information and viewer preferences are copied so that the
                    // rebuilt file keeps the source's metadata.
                    target.getDocument().setVersion(source.getDocument().getVersion());
                    target.setDocumentInformation(source.getDocumentInformation());
                    target.getDocumentCatalog().setViewerPreferences(source.getDocumentCatalog().getViewerPreferences());
                    // cloneForNewDocument deep-copies each page dictionary and the objects it
                    // refers to into target.
                    PDFCloneUtility cloner = new PDFCloneUtility(target);
                    // Output order follows pages, not source order: with pages [2, 0, 1] and
                    // removed [0], the result holds source page 2 and then source page 1.
                    for (Integer num : (ArrayList<Integer>) pages) {
                        if (!removed.contains(num)) {
                            target.addPage(new PDPage((COSDictionary) cloner.cloneForNewDocument(source.getPage(num))));
                        }
                    }
                    // The new file is written to the cache first, named with the current
                    // milliseconds so that repeated saves do not overwrite each other.
                    target.save(tempFile);
                    target.close();
                    source.close();
                    // The path is captured before the delete, and the cache file is then moved to
                    // it, so path ends up holding the edited document.
                    String originalPath = sourceFile.getAbsolutePath();
                    sourceFile.delete();
                    PdfApplication.moveOver(tempFile, new File(originalPath));
                    if (workFile != null) {
                        // The intermediate is deleted only after its content has been rebuilt into
                        // path.
                        workFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 4 only closes the loading dialog; the editor stays open with its edits.
                    pageAdapter.handler.sendEmptyMessage(4);
                    return;
                }
                Message message = pageAdapter.handler.obtainMessage();
                message.what = 7;
                pageAdapter.handler.sendMessage(message);
                return;
            }
            // Rebuilds from outputFile alone, copying pages in the order of pages with no removals
            // or rotations, so outputFile must already have been set, for example by case 0.
            case 5: {
                PdfApplication instance = PdfApplication.getInstance();
                PageAdapter pageAdapter = this.state;
                File workFile = pageAdapter.outputFile;
                File sourceFile = new File(pageAdapter.path);
                ArrayList pages = pageAdapter.pages;
                instance.getClass();
                File tempFile = new File(instance.getCacheDir(), String.format("mpjex_add_blank_%1$s.pdf", new Object[]{String.valueOf(System.currentTimeMillis())}));
                try {
                    PDDocument source = PDDocument.load(workFile.getAbsoluteFile());
                    PDDocument target = new PDDocument();
                    target.getDocument().setVersion(source.getDocument().getVersion());
                    target.setDocumentInformation(source.getDocumentInformation());
                    target.getDocumentCatalog().setViewerPreferences(source.getDocumentCatalog().getViewerPreferences());
                    PDFCloneUtility cloner = new PDFCloneUtility(target);
                    // Every index in pages is copied once, in order; the removed list is not
                    // consulted here.
                    for (Integer num : (ArrayList<Integer>) pages) {
                        target.addPage(new PDPage((COSDictionary) cloner.cloneForNewDocument(source.getPage(num))));
                    }
                    target.save(tempFile);
                    target.close();
                    source.close();
                    String originalPath = sourceFile.getAbsolutePath();
                    // Both the original and the intermediate are deleted before the cache file is
                    // moved to the original path.
                    sourceFile.delete();
                    workFile.delete();
                    PdfApplication.moveOver(tempFile, new File(originalPath));
                } catch (Exception e) {
                    e.printStackTrace();
                    pageAdapter.handler.sendEmptyMessage(4);
                    return;
                }
                Message message = pageAdapter.handler.obtainMessage();
                message.what = 1;
                pageAdapter.handler.sendMessage(message);
                return;
            }
            // Reorders pages to match pages; when outputFile is set it is reordered with a null
            // destination and outputPath is ignored.
            default: {
                PageAdapter pageAdapter = this.state;
                File sourceFile = new File(pageAdapter.path);
                File workFile = pageAdapter.outputFile;
                if (workFile != null) {
                    PdfApplication instance = PdfApplication.getInstance();
                    ArrayList pages = pageAdapter.pages;
                    instance.getClass();
                    PdfApplication.reorderPages(workFile, (File) null, pages);
                } else {
                    // Without an intermediate file, the source is reordered into outputPath when
                    // it is set, or with a null destination otherwise.
                    if (pageAdapter.outputPath != null) {
                        PdfApplication instance = PdfApplication.getInstance();
                        File outputFile = new File(pageAdapter.outputPath);
                        ArrayList pages = pageAdapter.pages;
                        instance.getClass();
                        PdfApplication.reorderPages(sourceFile, outputFile, pages);
                    } else {
                        PdfApplication instance = PdfApplication.getInstance();
                        ArrayList pages = pageAdapter.pages;
                        instance.getClass();
                        PdfApplication.reorderPages(sourceFile, (File) null, pages);
                    }
                }
                Message message = pageAdapter.handler.obtainMessage();
                message.what = 1;
                pageAdapter.handler.sendMessage(message);
                return;
            }
        }
    }
}
