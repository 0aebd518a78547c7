// Stand-in (Robolectric shadow) for the host's android.graphics.pdf.PdfRenderer and its Page: the
// real ones need native pdfium, so this opens, measures and renders pages with PdfBox-Android.
package com.norvinex.MpjexPdf.shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.tom_roush.pdfbox.rendering.PageDrawer;
import com.tom_roush.pdfbox.rendering.PageDrawerParameters;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject
    private PdfRenderer real;
    private ParcelFileDescriptor input;
    private PDDocument doc;
    private PDFRenderer renderer;
    private PdfRenderer.Page openPage;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        // Left open: closing the stream would close the descriptor.
        FileInputStream in = new FileInputStream(input.getFileDescriptor());
        in.getChannel().position(0);
        try {
            doc = PDDocument.load(in.readAllBytes(), "");
        } catch (IOException e) {
            input.close();
            if (e instanceof InvalidPasswordException) {
                throw new SecurityException("Password required to access document");
            }
            throw new IOException("Unable to load the document", e);
        }
        this.input = input;
        renderer = new PDFRenderer(doc) {
            @Override
            protected PageDrawer createPageDrawer(PageDrawerParameters parameters) throws IOException {
                return new PageDrawer(parameters) {
                    // The transparent paint only keeps the background unfilled; images are drawn
                    // with the paint's alpha, so the page content gets a fresh paint, as
                    // PDFRenderer.renderImage gives it.
                    @Override
                    public void drawPage(Paint paint, Canvas canvas, PDRectangle pageSize) throws IOException {
                        paint.reset();
                        super.drawPage(paint, canvas, pageSize);
                    }
                };
            }
        };
    }

    @Implementation
    protected int getPageCount() {
        checkOpen();
        return doc.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        checkOpen();
        if (openPage != null) throw new IllegalStateException("Current page not closed");
        if (index < 0 || index >= doc.getNumberOfPages()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        openPage = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        return openPage;
    }

    @Implementation
    protected void close() {
        // Unlike the platform class, this does not throw while a page is still open; that page's
        // later calls then fail in checkPage.
        checkOpen();
        try {
            doc.close();
            input.close();
        } catch (IOException e) {
            // nothing left to release
        }
        doc = null;
    }

    /**
     * Empty, unlike the platform class, whose finalizer warns through its close guard and closes a
     * renderer left open; here that renderer keeps its document and descriptor.
     */
    @Implementation
    protected void finalize() {
    }

    private void checkOpen() {
        if (doc == null) throw new IllegalStateException("Document already closed");
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private ShadowPdfRenderer owner;
        private int index;
        private int width;
        private int height;

        /** Sizes in points (1/72 inch): the crop box, turned by the page's /Rotate. */
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            owner = Shadow.extract(renderer);
            this.index = index;
            PDPage page = owner.doc.getPage(index);
            PDRectangle box = page.getCropBox();
            boolean turned = page.getRotation() % 180 != 0;
            width = (int) (turned ? box.getHeight() : box.getWidth());
            height = (int) (turned ? box.getWidth() : box.getHeight());
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return width;
        }

        @Implementation
        protected int getHeight() {
            return height;
        }

        /**
         * Draws the page content over what the bitmap holds (no background fill, as the real one).
         * With no transform the page is scaled to the clip, or to the whole bitmap.
         */
        @Implementation
        protected void render(Bitmap dest, Rect destClip, Matrix transform, int renderMode) {
            checkPage();
            if (dest.getConfig() != Bitmap.Config.ARGB_8888) {
                throw new IllegalArgumentException("Unsupported pixel format");
            }
            if (renderMode != PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                    && renderMode != PdfRenderer.Page.RENDER_MODE_FOR_PRINT) {
                throw new IllegalArgumentException("Unsupported render mode");
            }
            // Unlike the platform class, this accepts a clip reaching outside the bitmap and a
            // non-affine transform.
            Rect clip = destClip != null ? destClip : new Rect(0, 0, dest.getWidth(), dest.getHeight());
            Canvas canvas = new Canvas(dest);
            canvas.clipRect(clip);
            if (transform != null) {
                canvas.concat(transform);
            } else {
                canvas.translate(clip.left, clip.top);
                canvas.scale(clip.width() / (float) width, clip.height() / (float) height);
            }
            Paint none = new Paint();
            none.setColor(Color.TRANSPARENT);
            try {
                owner.renderer.renderPageToGraphics(index, none, canvas, 1f);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot render page " + index, e);
            }
        }

        @Implementation
        protected void close() {
            checkPage();
            owner.openPage = null;
            owner = null;
        }

        /**
         * Empty, unlike the platform page, whose finalizer closes a page left open; here its
         * renderer keeps it as the open page, so openPage keeps throwing.
         */
        @Implementation
        protected void finalize() {
        }

        private void checkPage() {
            if (owner == null) throw new IllegalStateException("Already closed");
            owner.checkOpen();
        }
    }
}
