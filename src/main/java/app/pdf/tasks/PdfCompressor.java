/*
 * Shrinks a PDF by rendering each page with PdfRenderer to a Bitmap, re-encoding it as JPEG and
 * placing that image alone on a new A4 page in a PDFBox document. The result is saved beside the
 * source with a "_compressed" suffix. The fragment's handler gets 11 on success or 0 after an
 * IOException. Each page's JPEG goes through a temporary file in imageDir that is deleted once
 * drawn.
 */
package app.pdf.tasks;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Message;
import android.os.ParcelFileDescriptor;

import app.pdf.PdfApplication;

import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

public final class PdfCompressor extends Thread {
    public final File file;
    public final int quality;
    public final DashboardFragment fragment;

    public PdfCompressor(DashboardFragment fragment, File file, int quality) {
        this.fragment = fragment;
        this.file = file;
        this.quality = quality;
    }

    @Override
    public final void run() {
        // Quality 1 maps to JPEG 30, quality 2 to 60, and any other value, including 0, to 90.
        int jpegQuality = 90;

        if (quality == 1) {
            jpegQuality = 30;
        } else if (quality == 2) {
            jpegQuality = 60;
        }
        File file = this.file;
        String outputPdfName = file.getName();
        // The extension is stripped only when a dot comes after the first character. For example,
        // "report.pdf" becomes "report_compressed.pdf", while ".hidden" becomes
        // ".hidden_compressed.pdf".
        int dotIndex = outputPdfName.lastIndexOf('.');
        if (dotIndex > 0) {
            outputPdfName = outputPdfName.substring(0, dotIndex);
        }
        outputPdfName += "_compressed.pdf";
        final String newPath = file.getAbsolutePath().replace(file.getName(), outputPdfName);
        final File outputPdfFile = new File(newPath);
        final PDDocument outDoc = new PDDocument();
        try {
            final ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(new File(file.getAbsolutePath()), ParcelFileDescriptor.MODE_READ_ONLY);
            final PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptor);

            for (int i = 0; i < pdfRenderer.getPageCount(); i++) {
                // Every output page uses PDRectangle.A4, whatever the size of the source
                // page.
                PDPage page = new PDPage(PDRectangle.A4);
                outDoc.addPage(page);

                Bitmap bitmap = PdfApplication.renderPage(pdfRenderer, i, true, true);

                PdfApplication.getInstance().getClass();
                // Named from the source file name plus the page index, so pages of one run do not
                // collide.
                File imageFile = new File(PdfApplication.imageDir(), file.getName() + i + ".jpg");

                OutputStream outputStream = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outputStream);
                outputStream.flush();
                outputStream.close();

                // PDFBox builds the image from the saved JPEG bytes, so the page stores the
                // compressed data rather than the full bitmap.
                PDImageXObject compressedImage = JPEGFactory.createFromStream(outDoc, new FileInputStream(imageFile));

                PDPageContentStream cs = new PDPageContentStream(outDoc, page);

                // The A4 media box is about 595 by 842 points.
                float pdfPageWidth =  page.getMediaBox().getWidth();
                float pdfPageHeight = page.getMediaBox().getHeight();

                float jpegImageHeight = compressedImage.getHeight();
                float jpegImageWidth = compressedImage.getWidth();

                float drawWidth = pdfPageWidth;
                float drawHeight = pdfPageHeight;

                // Fit the image inside the page while keeping its aspect ratio
                if (jpegImageHeight <= jpegImageWidth) {
                    // Wide or square image: full page width, height scaled. For example, a
                    // 1000x500 image gives 595.3 by 297.6.
                    drawHeight = (jpegImageHeight * pdfPageWidth) / jpegImageWidth;
                } else {
                    // Tall image: full page height, width scaled. For example, 1000 wide by 2000
                    // high gives about 420.9 by 841.9. If that is wider than the page (900 by 1000
                    // gives 757.7), it falls back to full width and a height of about 661.4.
                    drawWidth = (pdfPageHeight * jpegImageWidth) / jpegImageHeight;
                    if (drawWidth > pdfPageWidth) {
                        drawWidth = pdfPageWidth;
                        drawHeight = (jpegImageHeight * pdfPageWidth) / jpegImageWidth;
                    }
                }

                // Centres the image. With the 1000x500 example, posX is 0 and posY is
                // (841.9-297.6)/2, about 272.1.
                float posX = (pdfPageWidth - drawWidth) / 2;
                float posY = (pdfPageHeight - drawHeight) / 2;

                cs.drawImage(compressedImage, posX, posY, drawWidth, drawHeight);

                // Closed before the next page and before save so this page's drawing is written
                // into the document.
                cs.close();

                imageFile.delete();
            }
            pdfRenderer.close();

            // The document is saved only after every page succeeds. Any IOException skips the save
            // entirely and posts message 0, which only closes the loading dialog.
            outDoc.save(outputPdfFile);
            outDoc.close();

        } catch (IOException e) {
            e.printStackTrace();
            this.fragment.handler.sendEmptyMessage(0);
            return;
        }

        outputPdfFile.getAbsolutePath();

        Message msg = this.fragment.handler.obtainMessage();
        // What 11 reports success to the dashboard handler.
        msg.what = 11;
        this.fragment.handler.sendMessage(msg);
    }
}
