/*
 * Lists a PDF's pages in a three-column grid through an ImageAdapter and starts a StorageTask once
 * write storage permission is held. onCreate wires the adapter to this activity and the PDF path,
 * posts its list load 100 ms later on the main thread, and gives it a message handler on the same
 * looper. checkPermissionAndLoad and onRequestPermissionsResult both end in the same loading
 * dialog plus StorageTask. Work therefore starts either at once or after the user grants access.
 */
package com.norvinex.MpjexPdf.ui;

import app.pdf.common.ListLoadRunnable;

import app.pdf.tasks.StorageTask;
import app.pdf.tasks.UiMessageHandler;

import callbacks.ViewInsetsListener;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvinex.MpjexPdf.R;

import java.util.ArrayList;

import app.pdf.listeners.ImageAdapter;
import app.pdf.listeners.ImagesClickListener;

/**
 * Shows the pages of a PDF file for saving them as images.
 */
public class PDFtoImagesActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;

    public RecyclerView pagesView;
    public ImageAdapter imageAdapter;
    public String pdfPath;
    /**
     * At most one loading dialog is held, because showLoading dismisses the old one before making
     * a new one.
     */
    public Dialog loadingDialog = null;
    public String unlockedPdfPath;
    public String lastPassword;
    public Button actionButton;
    public TextView statusText;
    public LinearLayout bottomBar;

    /**
     * A throw from dismiss is swallowed and leaves the field set, so a later call tries again.
     */
    public final void dismissLoading(){
        try {
            if(this.loadingDialog != null){
                    this.loadingDialog.dismiss();
                    this.loadingDialog = null;
            }
        }catch (Exception ignored){}
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked; if it is missing, the request uses code 10 and the
     * work resumes in onRequestPermissionsResult, otherwise the task starts here.
     */
    public final void checkPermissionAndLoad(){
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        boolean allGranted = true;
        for (String permission : permissions) {
            int granted = ContextCompat.checkSelfPermission(this, permission);
            if (granted != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                // With a single entry in the array, at most one request is made per call.
                requestPermissions(permissions, 10);
                allGranted = false;
            }
        }
        if(allGranted){
            //已获得相关权限
            ImageAdapter adapter = this.imageAdapter;
            // adapter.activity is this activity, set in onCreate.
            adapter.activity.showLoading();
            new StorageTask(6, adapter).start();
        }
    }

    public final void showLoading(){
        this.dismissLoading();
        this.loadingDialog = new Dialog(this, R.style.theme_dialog_alert);
        this.loadingDialog.setContentView(R.layout.window_layout);
        ImageView loadingView = this.loadingDialog.findViewById(R.id.iv_loading);
        Glide.with(this).asGif().load(R.drawable.loading)
            .into(loadingView);
        // Not cancelable, so only dismissLoading closes it.
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.show();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            // An empty grantResults, as when the request is interrupted, fails the length check
            // and starts nothing.
            if (allGranted && grantResults.length > 0) {
                //允许权限后开始操作
                ImageAdapter adapter = this.imageAdapter;
                adapter.activity.showLoading();
                new StorageTask(6, adapter).start();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_to_images);

        ActionBar actionBar = this.getSupportActionBar();

		// 设置标题栏
		if (actionBar != null) {
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
		}

        View view = this.findViewById(R.id.main);

        ViewCompat.setOnApplyWindowInsetsListener(view, new ViewInsetsListener(13));

        Intent intent = this.getIntent();
        intent.getStringExtra("pdfName");
        this.pdfPath = intent.getStringExtra("pdfPath");
        this.unlockedPdfPath = intent.getStringExtra("unlockedPdfPath");
        this.lastPassword = intent.getStringExtra("lastPassword");

        this.pagesView = this.findViewById(R.id.images_view);
        this.actionButton = this.findViewById(R.id.create);

        this.statusText = this.findViewById(R.id.status);

        this.bottomBar = this.findViewById(R.id.empty_layout);

        this.actionButton.setOnClickListener(new ImagesClickListener(this, 2));

        //初始化适配器
        ImageAdapter adapter = new ImageAdapter();
        adapter.outputPath = null;
        adapter.activity = this;
        adapter.path = this.pdfPath;
        adapter.selected = new ArrayList<>();
        adapter.pages = new ArrayList<>();
        // The load is posted to this thread's looper and runs after onCreate returns, by which
        // time taskHandler and imageAdapter are set.
        new Handler().postDelayed(new ListLoadRunnable(21, adapter),
                100L);
        Looper taskLooper = Looper.myLooper();
        adapter.taskHandler = new UiMessageHandler(adapter, taskLooper,
                8);
        this.imageAdapter = adapter;

        // Three pages per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        this.pagesView.setLayoutManager(manager);

        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        this.pagesView.setItemAnimator(defaultItemAnimator);

        this.pagesView.setAdapter(this.imageAdapter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        //设定标题
        this.imageAdapter.updateTitle();
        //设定按键
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {

            View backButton = actionBar.getCustomView().findViewById(R.id.navBackButton);
            backButton.setVisibility(View.VISIBLE);
            Button scanButton = actionBar.getCustomView().findViewById(R.id.navScanButton);
            scanButton.setVisibility(View.GONE);
            Button saveButton = actionBar.getCustomView().findViewById(R.id.navMoreButton);
            // The save button is always shown on this screen.
            saveButton.setVisibility(View.VISIBLE);
            //下载PDF
            saveButton.setText(R.string.menu_save);

            // Listeners are set anew on each resume, replacing the old ones; back uses code 0,
            // save code 1.
            backButton.setOnClickListener(new ImagesClickListener(this,
                    0));

            saveButton.setOnClickListener(new ImagesClickListener(this,
                    1));
        }
    }
}
