/*
 * Reader menu actions keyed by action code. Code 0 opens the page editor, 1 shows the outline, 2
 * opens image extraction, and any other code shares the current PDF. Codes 0 and 2 pass along the
 * path and name, plus the password and unlocked copy when present. The outline dialog and
 * BookmarkClickListener share a one-slot int array that carries the chosen row to the jump. Every
 * branch logs an event, except when the outline is empty.
 */
package app.pdf.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.shockwave.pdfium.PdfDocument;
import com.norvinex.MpjexPdf.R;
import com.norvinex.MpjexPdf.ui.ExtractImagesActivity;
import com.norvinex.MpjexPdf.ui.NativePdfDetailActivity;
import com.norvinex.MpjexPdf.ui.PDFPagesActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.pdf.PdfApplication;
import app.pdf.tasks.CancelClickListener;
import app.pdf.tasks.SingleChoiceListener;

public final class NativePdfMenuListener implements View.OnClickListener {
    public final int action;
    public final NativePdfDetailActivity activity;

    public NativePdfMenuListener(NativePdfDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                NativePdfDetailActivity activity = this.activity;
                Intent intent = new Intent(activity, PDFPagesActivity.class);
                intent.putExtra("pdfPath", activity.pdfPath);
                intent.putExtra("pdfName", activity.pdfName);
                String password = activity.password;
                if (password != null) {
                    intent.putExtra("lastPassword", password);
                }
                String unlockedPath = activity.unlockedPath;
                if (unlockedPath != null) {
                    intent.putExtra("unlockedPdfPath", unlockedPath);
                }
                // editType is the edit-PDF string resource. PDFPagesClickListener matches this
                // same resource text to choose worker job 4.
                intent.putExtra("editType", activity.getString(R.string.mp_edit_pdf));
                activity.startActivity(intent);
                PdfApplication.myApplication.logEvent("pdf_mpjex_reader_edit");
                break;
            }
            case 1: {
                NativePdfDetailActivity activity = this.activity;
                if (activity.bookmarks.isEmpty()) {
                    Toast.makeText(activity, R.string.mp_no_outline, Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
                    builder.setTitle(activity.pdfName);
                    ArrayList<String> titles = new ArrayList<>();
                    // -1 means no row has been chosen yet; the first bookmark on or after the
                    // current page sets it. With bookmarks on pages 0, 4 and 9 and the current
                    // page 5, bookmark 9 is reached when titles.size() is 2, so row 1 (page 4) is
                    // preselected. If the current page is 4, row 1 is chosen directly.
                    int checkedIndex = -1;
                    Iterator<PdfDocument.Bookmark> it = activity.bookmarks.iterator();
                    while (it.hasNext()) {
                        PdfDocument.Bookmark bookmark = it.next();
                        if (bookmark.getPageIdx() == activity.pdfView.getCurrentPage() && checkedIndex == -1) {
                            checkedIndex = titles.size();
                        } else if (bookmark.getPageIdx() > activity.pdfView.getCurrentPage() && checkedIndex == -1) {
                            // If even the first bookmark lies past the current page, size()-1
                            // yields -1 again, and the fallback below picks row 0.
                            checkedIndex = titles.size() - 1;
                        }
                        StringBuilder title = new StringBuilder();
                        title.append("[");
                        // Labels use one-based page numbers: page index 4 becomes "[5]" followed
                        // by the title.
                        title.append(bookmark.getPageIdx() + 1);
                        title.append("]");
                        title.append(bookmark.getTitle());
                        titles.add(title.toString());
                    }
                    if (checkedIndex == -1) {
                        checkedIndex = 0;
                    }
                    String[] items = (String[]) titles.toArray(new String[titles.size()]);
                    // This array is passed to both the choice listener and BookmarkClickListener.
                    // It starts at the preselected row, so pressing OK without tapping a row jumps
                    // there.
                    int[] selection = new int[1];
                    selection[0] = checkedIndex;
                    builder.setSingleChoiceItems(items, selection[0], new SingleChoiceListener(selection, 3));
                    builder.setPositiveButton(R.string.mp_ok, new BookmarkClickListener(activity, selection));
                    builder.setNegativeButton(R.string.mg_cancel, new CancelClickListener(4));
                    builder.create().show();
                    PdfApplication.myApplication.logEvent("pdf_mpjex_reader_outline");
                }
                break;
            }
            case 2: {
                NativePdfDetailActivity activity = this.activity;
                Intent intent = new Intent(activity, ExtractImagesActivity.class);
                intent.putExtra("pdfPath", activity.pdfPath);
                intent.putExtra("pdfName", activity.pdfName);
                String password = activity.password;
                if (password != null) {
                    intent.putExtra("lastPassword", password);
                }
                String unlockedPath = activity.unlockedPath;
                if (unlockedPath != null) {
                    intent.putExtra("unlockedPdfPath", unlockedPath);
                }
                activity.startActivity(intent);
                PdfApplication.myApplication.logEvent("pdf_mpjex_reader_images");
                break;
            }
            default: {
                NativePdfDetailActivity activity = this.activity;
                ArrayList<Uri> uris = new ArrayList<>();
                // The file is exposed as a content URI through the app's FileProvider authority.
                uris.add(FileProvider.getUriForFile(activity, "com.norvinex.MpjexPdf.fileprovider", new File(activity.pdfPath)));
                Intent intent = new Intent();
                // Only one URI is ever added here, so the branch taken is ACTION_SEND with a
                // single stream extra.
                String sendAction = uris.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND;
                intent.setAction(sendAction);
                if (uris.size() > 1) {
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                } else {
                    intent.putExtra("android.intent.extra.STREAM", uris.get(0));
                }
                // 3 is FLAG_GRANT_READ_URI_PERMISSION (1) plus FLAG_GRANT_WRITE_URI_PERMISSION
                // (2). This lets the receiving app open the content URI.
                intent.addFlags(3);
                intent.setType("application/pdf");
                activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.mp_share)));
                PdfApplication.myApplication.logEvent("pdf_mpjex_reader_share");
                break;
            }
        }
    }
}
