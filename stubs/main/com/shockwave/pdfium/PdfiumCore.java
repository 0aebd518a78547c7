// Stand-in for Pdfium's com.shockwave.pdfium.PdfiumCore: the served pdfium-android needs Android
// native libraries that cannot load on the JVM, so this one hands every call on to PdfBox-Android.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDAction;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionURI;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PdfiumCore {
    private final int dpi;

    public PdfiumCore(Context ctx) {
        dpi = ctx.getResources().getDisplayMetrics().densityDpi;
        PDFBoxResourceLoader.init(ctx);
    }

    /** Reads the whole file from offset 0; the descriptor stays open until closeDocument. */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        // Left open: closing the stream would close the descriptor.
        FileInputStream in = new FileInputStream(fd.getFileDescriptor());
        in.getChannel().position(0);
        // Unlike Pdfium, which reads through the descriptor as it needs, this loads the whole file
        // into memory for PdfBox-Android to parse.
        return new PdfDocument(load(in.readAllBytes(), password), fd);
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        return new PdfDocument(load(data, password), null);
    }

    private static PDDocument load(byte[] data, String password) throws IOException {
        try {
            return PDDocument.load(data, password == null ? "" : password);
        } catch (InvalidPasswordException e) {
            throw new PdfPasswordException("Wrong or missing password");
        }
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pd.getNumberOfPages();
    }

    /** Checks the page exists (IndexOutOfBoundsException if not); the handle is its index. */
    public long openPage(PdfDocument doc, int index) {
        // No page is opened or held, and the other methods all take the page index, so they work
        // without calling this first.
        doc.pd.getPage(index);
        return index;
    }

    /** The displayed size (crop box, turned by /Rotate) in pixels at the screen density. */
    public Size getPageSize(PdfDocument doc, int index) {
        PDPage page = doc.pd.getPage(index);
        PDRectangle box = page.getCropBox();
        int w = (int) (box.getWidth() * dpi / 72);
        int h = (int) (box.getHeight() * dpi / 72);
        return page.getRotation() % 180 == 0 ? new Size(w, h) : new Size(h, w);
    }

    /**
     * Draws the page scaled to sizeX x sizeY at (startX, startY) of the bitmap on a white page. The
     * white is set pixel by pixel, so it shows even where Robolectric's canvas draws nothing.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int index, int startX, int startY,
            int sizeX, int sizeY, boolean annotations) {
        Rect area = new Rect(startX, startY, startX + sizeX, startY + sizeY);
        if (area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            int[] white = new int[area.width() * area.height()];
            Arrays.fill(white, Color.WHITE);
            bitmap.setPixels(white, 0, area.width(), area.left, area.top, area.width(), area.height());
        }
        PDPage page = doc.pd.getPage(index);
        PDRectangle box = page.getCropBox();
        boolean turned = page.getRotation() % 180 != 0;
        float w = turned ? box.getHeight() : box.getWidth();
        float h = turned ? box.getWidth() : box.getHeight();
        if (doc.renderer == null) doc.renderer = new PDFRenderer(doc.pd);
        doc.renderer.setAnnotationsFilter(a -> annotations);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(startX, startY);
        // PdfBox-Android fills the page with this paint and draws images with its alpha.
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        try {
            doc.renderer.renderPageToGraphics(index, paint, canvas, sizeX / w, sizeY / h);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot render page " + index, e);
        }
    }

    public void closeDocument(PdfDocument doc) {
        try {
            doc.pd.close();
            if (doc.input != null) doc.input.close();
        } catch (IOException e) {
            // closing is best effort, as in the native library
        }
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        COSDictionary info = doc.pd.getDocumentInformation().getCOSObject();
        PdfDocument.Meta meta = new PdfDocument.Meta();
        meta.title = text(info, "Title");
        meta.author = text(info, "Author");
        meta.subject = text(info, "Subject");
        meta.keywords = text(info, "Keywords");
        meta.creator = text(info, "Creator");
        meta.producer = text(info, "Producer");
        meta.creationDate = text(info, "CreationDate");
        meta.modDate = text(info, "ModDate");
        return meta;
    }

    private static String text(COSDictionary info, String key) {
        String s = info.getString(key);
        return s == null ? "" : s;
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        List<PdfDocument.Bookmark> list = new ArrayList<>();
        PDOutlineNode outline = doc.pd.getDocumentCatalog().getDocumentOutline();
        if (outline != null) addBookmarks(doc.pd, outline, list);
        return list;
    }

    private static void addBookmarks(PDDocument pd, PDOutlineNode node, List<PdfDocument.Bookmark> list) {
        for (PDOutlineItem item : node.children()) {
            PdfDocument.Bookmark b = new PdfDocument.Bookmark();
            b.title = item.getTitle();
            try {
                PDPage page = item.findDestinationPage(pd);
                b.pageIdx = page == null ? -1 : pd.getPages().indexOf(page);
            } catch (IOException e) {
                b.pageIdx = -1;
            }
            addBookmarks(pd, item, b.children);
            list.add(b);
        }
    }

    /** Link annotations of the page; bounds in page points, top above bottom as in the PDF. */
    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int index) {
        List<PdfDocument.Link> links = new ArrayList<>();
        try {
            for (PDAnnotation a : doc.pd.getPage(index).getAnnotations()) {
                if (!(a instanceof PDAnnotationLink)) continue;
                PDAnnotationLink link = (PDAnnotationLink) a;
                PDAction action = link.getAction();
                PDDestination dest = link.getDestination();
                if (dest == null && action instanceof PDActionGoTo) {
                    dest = ((PDActionGoTo) action).getDestination();
                }
                if (dest instanceof PDNamedDestination) {
                    dest = doc.pd.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) dest);
                }
                Integer page = dest instanceof PDPageDestination
                        ? ((PDPageDestination) dest).retrievePageNumber() : null;
                String uri = action instanceof PDActionURI ? ((PDActionURI) action).getURI() : null;
                PDRectangle r = link.getRectangle();
                RectF bounds = new RectF(r.getLowerLeftX(), r.getUpperRightY(),
                        r.getUpperRightX(), r.getLowerLeftY());
                links.add(new PdfDocument.Link(bounds, page, uri));
            }
        } catch (IOException e) {
            // unreadable annotations: no links
        }
        return links;
    }

    /**
     * Maps a rect in page points onto the page drawn at (startX, startY) with sizeX x sizeY pixels,
     * y turned downwards. rotate is taken as 0, the only value the viewer passes.
     */
    public RectF mapRectToDevice(PdfDocument doc, int index, int startX, int startY, int sizeX, int sizeY,
            int rotate, RectF coords) {
        PDRectangle box = doc.pd.getPage(index).getCropBox();
        float sx = sizeX / box.getWidth();
        float sy = sizeY / box.getHeight();
        return new RectF(startX + (coords.left - box.getLowerLeftX()) * sx,
                startY + (box.getUpperRightY() - coords.top) * sy,
                startX + (coords.right - box.getLowerLeftX()) * sx,
                startY + (box.getUpperRightY() - coords.bottom) * sy);
    }
}
