/*
 * Shows the feedback page in a WebView with JavaScript and DOM storage on, and with navigation
 * passed to an ActivityWebViewClient. onResume, on every resume, sets the action-bar title, hides
 * the scan and right-hand buttons and wires the back button to a BackClickListener.
 */
package com.norvinex.MpjexPdf.ui;

import callbacks.BackClickListener;
import callbacks.ViewInsetsListener;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.norvinex.MpjexPdf.R;

import app.pdf.listeners.ActivityWebViewClient;

/**
 * 意见反馈详情页
 */
public class FeedbackDetailActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback_detail);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // 获取当前Activity的content View
        View screenRoot = findViewById(R.id.layout_action_events);
        ViewInsetsListener insetsListener = new ViewInsetsListener(9);
        ViewCompat.setOnApplyWindowInsetsListener(screenRoot, insetsListener);

        // WebView
        webView = findViewById(R.id.webView);

        //启用WebView的js功能
        WebSettings webSettings = webView.getSettings();
        // Both settings are applied before loadUrl, so the very first page load already runs with
        // them.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        ActivityWebViewClient webViewClient = new ActivityWebViewClient(this, 0);
        // Set before loadUrl so the client also sees the first navigation.
        webView.setWebViewClient(webViewClient);

        webView.loadUrl("https://support.qq.com/product/YOUR_PRODUCT_ID");
    }

    @Override
    public final void onResume() {
        super.onResume();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // All lookups go through the custom action-bar view, which must provide
            // navTitleTextView, navBackButton, navScanButton and navMoreButton.
            TextView titleText = actionBar.getCustomView().findViewById(R.id.navTitleTextView);
            titleText.setText(R.string.feedback_detail);

            ImageButton backButton = actionBar.getCustomView().findViewById(R.id.navBackButton);
            backButton.setVisibility(View.VISIBLE);

            Button scanButton = actionBar.getCustomView().findViewById(R.id.navScanButton);
            scanButton.setVisibility(View.GONE);

            // 右侧
            Button rightButton = actionBar.getCustomView().findViewById(R.id.navMoreButton);
            // Hidden on every resume, so the right-hand button never shows on this page.
            rightButton.setVisibility(View.GONE);

            // 回调
            backButton.setOnClickListener(new BackClickListener(4, this));
        }

    }

}
