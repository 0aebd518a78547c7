/*
 * Reader-screen click handler. Code 0 closes the screen, and any other code opens the page screen
 * in page-selection mode for the same file.
 */
package app.pdf.listeners;

import android.content.Intent;
import android.view.View;

import com.norvinex.MpjexPdf.ui.NativePdfDetailActivity;
import com.norvinex.MpjexPdf.ui.PDFPagesActivity;

public final class NativePdfDetailClickListener implements View.OnClickListener {
    public final int action;
    public final NativePdfDetailActivity activity;

    public NativePdfDetailClickListener(NativePdfDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NativePdfDetailActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.finish();
                break;
            default:
                Intent intent = new Intent(activity, PDFPagesActivity.class);
                intent.putExtra("pdfPath", activity.pdfPath);
                intent.putExtra("pdfName", activity.pdfName);
                // The password and unlocked-path extras are added only when non-null, so the page
                // screen gets no key for a value that was never set.
                String password = activity.password;
                if (password != null) {
                    intent.putExtra("lastPassword", password);
                }
                String unlockedPath = activity.unlockedPath;
                if (unlockedPath != null) {
                    intent.putExtra("unlockedPdfPath", unlockedPath);
                }
                intent.putExtra("editType", "selectPage");
                // Request code 12 marks this result when the page screen returns to the reader's
                // onActivityResult.
                activity.startActivityForResult(intent, 12);
                break;
        }
    }
}
