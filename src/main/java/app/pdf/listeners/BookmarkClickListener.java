/*
 * Positive-button handler for the outline dialog. It reads the row index from the one-slot array
 * it shares with the list, jumps the PDF view to that bookmark's page, then closes the dialog.
 */
package app.pdf.listeners;

import android.content.DialogInterface;

import com.shockwave.pdfium.PdfDocument;
import com.norvinex.MpjexPdf.ui.NativePdfDetailActivity;

public final class BookmarkClickListener implements DialogInterface.OnClickListener {
    public final NativePdfDetailActivity activity;
    public final int[] selection;

    public BookmarkClickListener(NativePdfDetailActivity activity, int[] selection) {
        this.activity = activity;
        this.selection = selection;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NativePdfDetailActivity activity = this.activity;
        // The selection array is the same one given to the list's choice listener, so slot 0 is
        // read at click time. activity.bookmarks is in the same order as the dialog rows.
        PdfDocument.Bookmark bookmark = (PdfDocument.Bookmark) activity.bookmarks.get(selection[0]);
        activity.pdfView.jumpTo((int) bookmark.getPageIdx(), true);
        dialog.dismiss();
    }
}
