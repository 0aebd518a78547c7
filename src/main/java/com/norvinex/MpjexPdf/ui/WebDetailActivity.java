/*
 * Loads a URL from the intent into a WebView. With none given, it asks for one in a dialog and
 * keeps the open_url button visible. WebDetailClickListener codes 0 to 2 handle back, URL editing
 * and open_url. onResume clears a pending print flag once a print job exists.
 */
package com.norvinex.MpjexPdf.ui;

import app.pdf.tasks.CancelClickListener;
import app.pdf.tasks.DialogClickListener;

import callbacks.ViewInsetsListener;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.print.PrintJob;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.norvinex.MpjexPdf.R;

import app.pdf.listeners.ActivityWebViewClient;
import app.pdf.listeners.WebDetailClickListener;

/**
 * Shows a web page in a WebView.
 */
public class WebDetailActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;

	public String webUrl;
	public WebView webView;
    public WebView secondaryWebView;
    //是否标记需要打印
    public boolean printPending = false;

    /**
     * Not assigned in this class; onResume only checks it for null alongside printPending.
     */
    public PrintJob printJob;

    //显示编辑url窗口
    public final void showUrlEditDialog(){
        // Prefilled with the WebView's current URL; before any page loads, getUrl returns null.
        EditText urlText = new EditText(this);
        urlText.setText(this.webView.getUrl());

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.myDialog);
        builder.setTitle(R.string.web_edit);
        builder.setView(urlText);
        // Not cancelable, so the dialog closes only through Go or Cancel; Go's listener is handed
        // the EditText with the typed URL.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.go, new DialogClickListener(this,
                7, urlText));
        builder.setNegativeButton(R.string.guide_cancel, new CancelClickListener(5));
        builder.show();
    }

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_detail);
        Intent intent = this.getIntent();
        this.webUrl = intent.getStringExtra("webUrl");

		ActionBar actionBar = this.getSupportActionBar();

		// 设置标题栏
		if (actionBar != null) {
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
		}

		View view = this.findViewById(R.id.main);

		ViewCompat.setOnApplyWindowInsetsListener(view, new ViewInsetsListener(14));

        this.webView = this.findViewById(R.id.web_detail);
        View button = this.findViewById(R.id.open_url);

		// 设置webview属性
		this.webView.setWebViewClient(new ActivityWebViewClient(this, 1));

        // With no URL in the intent, the edit dialog opens at once and the open_url button, which
        // prints the page, stays visible.
        if(this.webUrl == null){
            this.showUrlEditDialog();
        }
        else{
            this.webView.loadUrl(this.webUrl);
            button.setVisibility(View.GONE);
        }

        // Set in both branches; when the button is GONE it takes no taps.
        button.setOnClickListener(new WebDetailClickListener(this, 2));
	}

    @Override
    public final void onResume() {
        super.onResume();

        // The flag is cleared only once a print job exists, so a resume before printing starts
        // leaves it set.
        if(this.printJob != null && this.printPending){
            this.printPending = false;
        }

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            TextView titleText = actionBar.getCustomView().findViewById(R.id.navTitleTextView);
            titleText.setText("PDF Mpjex");
            View backButton = actionBar.getCustomView().findViewById(R.id.navBackButton);
            backButton.setVisibility(View.VISIBLE);
            Button scanButton = actionBar.getCustomView().findViewById(R.id.navScanButton);
            scanButton.setVisibility(View.GONE);
            Button editUrlButton = actionBar.getCustomView().findViewById(R.id.navMoreButton);
            // The URL edit button appears only when no URL was passed in.
            if(this.webUrl == null){
                editUrlButton.setVisibility(View.VISIBLE);
            }
            else{
                //从外部传入了url不显示重置按钮
                editUrlButton.setVisibility(View.GONE);
            }

            // Listeners are replaced on each resume; back uses code 0, URL edit code 1.
            backButton.setOnClickListener(new WebDetailClickListener(this,
                    0));

            editUrlButton.setOnClickListener(new WebDetailClickListener(this,
                    1));
        }
    }
}
