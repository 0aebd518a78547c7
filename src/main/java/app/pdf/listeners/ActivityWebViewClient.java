package app.pdf.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvinex.MpjexPdf.ui.FeedbackDetailActivity;
import com.norvinex.MpjexPdf.ui.WebDetailActivity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shared WebView client. mode chooses the behaviour and which activity host is cast to: 0 expects
 * FeedbackDetailActivity and 1 expects WebDetailActivity.
 */
public final class ActivityWebViewClient extends WebViewClient {
    public final int mode;
    public final AppCompatActivity host;

    public ActivityWebViewClient(AppCompatActivity host, int mode) {
            super();
            this.mode = mode;
            this.host = host;
}

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        switch (mode) {
            default:
                // Sub-resources stay with the WebView; only a link the user follows may go to
                // another app (shouldOverrideUrlLoading).
                return super.shouldInterceptRequest(view, url);
        }
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        switch (mode) {
            case 1:
                super.onPageFinished(view, url);
                ((WebDetailActivity) this.host).secondaryWebView = ((WebDetailActivity) this.host).webView;
                break;
            default:
                super.onPageFinished(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (mode) {
            case 0:
                // http links load in this same view; other schemes are handed to another app
                // through a VIEW intent, and dropped when no app takes them. Returning true stops
                // the WebView's own handling.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                    return true;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                try {
                    ((FeedbackDetailActivity) this.host).startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            default:
                return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
