package app.pdf.listeners;

import android.view.View;

import com.norvinex.MpjexPdf.ui.WebDetailActivity;

/**
 * Shared by two buttons of WebDetailActivity: kind 0 closes the activity, and any other kind opens
 * the URL edit dialog.
 */
public final class WebDetailClickListener implements View.OnClickListener {
    public final int kind;
    public final WebDetailActivity activity;

    public WebDetailClickListener(WebDetailActivity webDetailActivity, int i) {
        this.kind = i;
        this.activity = webDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        WebDetailActivity webDetailActivity = this.activity;
        switch (this.kind) {
            case 0:
                webDetailActivity.finish();
                return;
            default:
                webDetailActivity.showUrlEditDialog();
                return;
        }
    }
}
