package com.norvinex.MpjexPdf.ui;

import A2.CancelClickListener;
import A2.DialogClickListener;

import E1.WindowInsetsHandler;

import M.G_2;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.print.PrintJob;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.datepicker.k_2;
import com.norvinex.MpjexPdf.R;

import h.I_2;
import h.h_2;

import app.pdf.listeners.ActivityWebViewClient;
import app.pdf.listeners.WebDetailClickListener;

/**
 * Shows a web page in a WebView.
 */
public class WebDetailActivity extends h_2 {
    public static final int DEFAULT_FLAG = 0;

	public String webUrl;
	public WebView webView;
    public WebView secondaryWebView;
    //是否标记需要打印
    public boolean printPending = false;

    public PrintJob printJob;

    //显示编辑url窗口
    public final void showUrlEditDialog(){
        EditText urlText = new EditText(this);
        // WebView.getUrl() is null before any page loads, so on first open the field starts empty.
        urlText.setText(this.webView.getUrl());

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.myDialog);
        builder.setTitle(R.string.web_edit);
        builder.setView(urlText);
        // Only the Go or cancel button can close this dialog.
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

		I_2 actionBar = this.y();

		// 设置标题栏
		if (actionBar != null) {
			actionBar.M();
			actionBar.L();
		}

		View view = this.findViewById(R.id.main);

		G_2.u(view, new WindowInsetsHandler(14));

        this.webView = this.findViewById(R.id.web_detail);
        View button = this.findViewById(R.id.open_url);

		// 设置webview属性
		this.webView.setWebViewClient(new ActivityWebViewClient(this, 1));

        // With no URL in the intent, the edit dialog opens at once and the open_url button stays
        // visible so it can be opened again.
        if(this.webUrl == null){
            this.showUrlEditDialog();
        }
        else{
            this.webView.loadUrl(this.webUrl);
            button.setVisibility(View.GONE);
        }

        button.setOnClickListener(new k_2(5, this));
	}

    @Override
    public final void onResume() {
        super.onResume();

        // Clears the pending flag on the first resume after a print job exists. printJob itself is
        // kept.
        if(this.printJob != null && this.printPending){
            this.printPending = false;
        }

        I_2 actionBar = this.y();
        if (actionBar != null) {
            TextView titleText = actionBar.I().findViewById(R.id.edit_title);
            titleText.setText("PDF Mpjex");
            View backButton = actionBar.I().findViewById(R.id.back);
            backButton.setVisibility(View.VISIBLE);
            Button deleteButton = actionBar.I().findViewById(R.id.edit_done);
            deleteButton.setVisibility(View.GONE);
            Button downloadButton = actionBar.I().findViewById(R.id.edit_save);
            // The save button appears only when no URL was passed in.
            if(this.webUrl == null){
                downloadButton.setVisibility(View.VISIBLE);
            }
            else{
                //从外部传入了url不显示重置按钮
                downloadButton.setVisibility(View.GONE);
            }

            backButton.setOnClickListener(new WebDetailClickListener(this,
                    0));

            downloadButton.setOnClickListener(new WebDetailClickListener(this,
                    1));
        }
    }
}
