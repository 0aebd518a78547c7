/*
 * Shows images taken from a PDF in a one-column grid and lets the user save the chosen ones to the
 * gallery. onCreate reads the paths and password from the launching Intent, fills an
 * ExtractImagesAdapter's fields directly, queues its first load and binds a UiMessageHandler to
 * the UI thread. adapter.saveToGallery runs from requestStoragePermission when write access is
 * already held, or later from onRequestPermissionsResult (request code 10) or onActivityResult
 * (request code 12, Android 11 and up). showLoadingDialog and dismissLoadingDialog share the
 * loadingDialog field, so calls through them leave at most one loading dialog open.
 */
package com.norvinex.MpjexPdf.ui;

import app.pdf.common.ListLoadRunnable;

import app.pdf.tasks.UiMessageHandler;

import callbacks.ViewInsetsListener;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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

import app.pdf.listeners.ExtractImagesAdapter;
import app.pdf.listeners.ExtractImagesClickListener;

/**
 * 抽取图片
 */
public class ExtractImagesActivity extends AppCompatActivity {


    /**
     * The int passed to ExtractImagesClickListener picks which action it runs: 0 for the action
     * button here, 1 and 2 for the back and save buttons in onResume.
     */
    public static final int DEFAULT_VALUE = 0;
    public TextView messageView;
    public Button actionButton;
    public LinearLayout bottomBar;
    /**
     * These three are copied from the Intent extras in onCreate, and each is null when the
     * launcher leaves that extra out.
     */
    public String pdfPath;
    public String unlockedPdfPath;
    public String lastPassword;
    public RecyclerView recyclerView;
    /**
     * This is the same object the RecyclerView displays. onResume and both result callbacks call
     * into it, so it must already be set when they run, and onCreate does that.
     */
    public ExtractImagesAdapter adapter;
    /**
     * Null whenever no loading dialog is open. showLoadingDialog sets it and dismissLoadingDialog
     * clears it.
     */
    public Dialog loadingDialog = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_extract_images);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }


        // 获取当前Activity的content View
        View screenRoot = findViewById(R.id.layout_action_events);
        ViewInsetsListener insetsListener = new ViewInsetsListener(8);
        ViewCompat.setOnApplyWindowInsetsListener(screenRoot, insetsListener);

        // intent传值
        Intent intent = getIntent();
        intent.getStringExtra("pdfName");
        pdfPath = intent.getStringExtra("pdfPath");
        unlockedPdfPath = intent.getStringExtra("unlockedPdfPath");
        lastPassword = intent.getStringExtra("lastPassword");

        recyclerView = findViewById(R.id.recycler_view);
        actionButton = findViewById(R.id.Button_Next);
        messageView = findViewById(R.id.tv_empty);
        bottomBar = findViewById(R.id.bottomBar);

        actionButton.setOnClickListener(new ExtractImagesClickListener(this, 0));

        // 加载图片
        String sourcePdfPath = pdfPath;
        // The adapter's fields are set by hand. sourcePdfPath is the pdfPath extra exactly as passed
        // in, and both lists start empty and unshared, so the grid shows nothing at first.
        ExtractImagesAdapter imagesAdapter = new ExtractImagesAdapter();
        imagesAdapter.currentPath = null;
        imagesAdapter.activity = this;
        imagesAdapter.pdfPath = sourcePdfPath;
        imagesAdapter.imagePaths = new ArrayList<>();
        imagesAdapter.selectedPaths = new ArrayList<>();
        // This runs at least 100 ms later on this thread's looper, after onCreate has returned. By
        // then the handler is set and the adapter is attached to the RecyclerView.
        new Handler().postDelayed(new ListLoadRunnable(18, imagesAdapter), 100);

        Looper looper = Looper.myLooper();
        // Bound to the looper of the thread running onCreate, so messages sent to the handler are
        // handled on the UI thread.
        imagesAdapter.handler = new UiMessageHandler(imagesAdapter, looper, 5);
        adapter = imagesAdapter;

        // RecyclerView
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1); // 列数设置为 1，每行显示一张图片
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is attached here, before the delayed load posted above can run, because that
        // runnable waits on the same looper.
        recyclerView.setAdapter(adapter);

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 12 is handled, and only on Android 11 (API 30) or later. There, saving
        // goes ahead only if Environment reports all-files access as granted. On older versions
        // this result does nothing.
        if (requestCode == 12) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    adapter.saveToGallery();
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 10) {
            // Starts true, and any denied entry turns it false. The length check below stops an
            // empty result array, which arrives when the request is interrupted, from counting as
            // granted. For example, {GRANTED} saves, while {DENIED} or {} does not.
            boolean granted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted && grantResults.length > 0) {
                adapter.saveToGallery();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // 更新右侧选择文字
        adapter.refreshSelectionUi();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Relies on the custom action-bar view containing navBackButton, navScanButton and
            // navMoreButton.
            ImageButton backButton = actionBar.getCustomView().findViewById(R.id.navBackButton);
            backButton.setVisibility(View.VISIBLE);

            // 中间
            Button scanButton = actionBar.getCustomView().findViewById(R.id.navScanButton);
            scanButton.setVisibility(View.GONE);

            // 右侧
            Button saveButton = actionBar.getCustomView().findViewById(R.id.navMoreButton);
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setText(R.string.save);

            // 回调
            backButton.setOnClickListener(new ExtractImagesClickListener(this, 1));
            saveButton.setOnClickListener(new ExtractImagesClickListener(this, 2));
        }

    }

    public final void requestStoragePermission() {

        // Only WRITE_EXTERNAL_STORAGE is checked. The same array is both tested and requested with
        // code 10, which onRequestPermissionsResult matches.
        String[] REQUIRED_PERMISSIONS = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };

        boolean allPermissionsGranted = true;
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                allPermissionsGranted = false;
                ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                requestPermissions(REQUIRED_PERMISSIONS, 10);
            }
        }
        // Saves at once only when the permission is already held. Otherwise the save waits for the
        // answer in onRequestPermissionsResult.
        if (allPermissionsGranted) {
            adapter.saveToGallery();
        }

    }

    public final void showLoadingDialog() {
        // Any dialog still showing is closed first, so a repeated call does not leave an earlier
        // dialog behind the new one.
        dismissLoadingDialog();
        loadingDialog = new Dialog(this, R.style.theme_dialog_alert);
        loadingDialog.setContentView(R.layout.window_layout);
        ImageView gifImageView = loadingDialog.findViewById(R.id.iv_loading);
        // Glide.with(this) ties the animated GIF load to this activity's lifecycle.
        Glide.with(this).asGif().load(R.drawable.loading).into(gifImageView);
        // Not cancelable, so the dialog stays until dismissLoadingDialog is called.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public final void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                // Clearing the field makes a second call do nothing, and lets showLoadingDialog
                // treat the slot as free.
                loadingDialog = null;
            }
        } catch (Exception e) {

        }
    }

}
