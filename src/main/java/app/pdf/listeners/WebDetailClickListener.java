package app.pdf.listeners;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.View;

import com.norvinex.MpjexPdf.ui.WebDetailActivity;

/**
 * Shared by the buttons of WebDetailActivity: kind 0 closes the activity, 2 prints the loaded page
 * to PDF, and any other kind opens the URL edit dialog.
 */
public final class WebDetailClickListener implements View.OnClickListener {
    public final int kind;
    public final WebDetailActivity activity;

    public WebDetailClickListener(WebDetailActivity webDetailActivity, int kind) {
        this.kind = kind;
        this.activity = webDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        WebDetailActivity webDetailActivity = this.activity;
        switch (this.kind) {
            case 0:
                webDetailActivity.finish();
                return;
            case 2: {
                // The print service asks where the PDF goes; onResume clears printPending once the
                // job exists.
                PrintManager printManager = (PrintManager) webDetailActivity.getSystemService(Context.PRINT_SERVICE);
                webDetailActivity.printJob = printManager.print("PDF Mpjex", webDetailActivity.webView.createPrintDocumentAdapter("PDF Mpjex"), new PrintAttributes.Builder().build());
                webDetailActivity.printPending = true;
                return;
            }
            default:
                webDetailActivity.showUrlEditDialog();
                return;
        }
    }
}
