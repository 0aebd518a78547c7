package com.norvinex.MpjexPdf.ui;

import A0.BottomSheetSettleRunnable;

import A2.BackgroundTask2;
import A2.UiMessageHandler;

import B.j_2;

import E1.WindowInsetsHandler;

import M.G_2;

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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.b_2;
import com.norvinex.MpjexPdf.R;

import h.I_2;
import h.h_2;

import java.util.ArrayList;

import app.pdf.listeners.ImageAdapter;
import app.pdf.listeners.ImagesClickListener;

/**
 * Shows the pages of a PDF file for saving them as images.
 */
public class PDFtoImagesActivity extends h_2 {
    public static final int DEFAULT_FLAG = 0;

    public RecyclerView pagesView;
    public ImageAdapter imageAdapter;
    public String pdfPath;
    public Dialog loadingDialog = null;
    public String unlockedPdfPath;
    public String lastPassword;
    public Button actionButton;
    public TextView statusText;
    public LinearLayout emptyLayout;

    /**
     * Does nothing when no dialog is open. Exceptions from dismiss are swallowed.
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
     * Each missing permission triggers a request for the whole array with code 10. The result is
     * handled in onRequestPermissionsResult, which starts the same load.
     */
    public final void checkPermissionAndLoad(){
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        boolean allGranted = true;
        for (String permission : permissions) {
            int granted = j_2.a(this, permission);
            if (granted != PackageManager.PERMISSION_GRANTED) {
                j_2.h(this, permission);
                requestPermissions(permissions, 10);
                allGranted = false;
            }
        }
        // Loading starts here only when everything is already granted. Otherwise it waits for the
        // permission callback.
        if(allGranted){
            //已获得相关权限
            ImageAdapter adapter = this.imageAdapter;
            adapter.activity.showLoading();
            new BackgroundTask2(6, adapter).start();
        }
    }

    /**
     * Closes any earlier dialog first so only one is tracked. The dialog cannot be cancelled by
     * the user.
     */
    public final void showLoading(){
        this.dismissLoading();
        this.loadingDialog = new Dialog(this, R.style.Loading_Dialog);
        this.loadingDialog.setContentView(R.layout.dialog_loading);
        ImageView loadingView = this.loadingDialog.findViewById(R.id.loading_image);
        b_2.c(this).b(this).e()
            .t(loadingView);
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
            // An empty grantResults array, as from an interrupted request, leaves allGranted true.
            // The length check keeps that case from starting the load.
            if (allGranted && grantResults.length > 0) {
                //允许权限后开始操作
                ImageAdapter adapter = this.imageAdapter;
                adapter.activity.showLoading();
                new BackgroundTask2(6, adapter).start();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_to_images);

        I_2 actionBar = this.y();

		// 设置标题栏
		if (actionBar != null) {
			actionBar.M();
			actionBar.L();
		}

        View view = this.findViewById(R.id.main);

        G_2.u(view, new WindowInsetsHandler(13));

        Intent intent = this.getIntent();
        intent.getStringExtra("pdfName");
        this.pdfPath = intent.getStringExtra("pdfPath");
        this.unlockedPdfPath = intent.getStringExtra("unlockedPdfPath");
        this.lastPassword = intent.getStringExtra("lastPassword");

        this.pagesView = this.findViewById(R.id.images_view);
        this.actionButton = this.findViewById(R.id.create);

        this.statusText = this.findViewById(R.id.status);

        this.emptyLayout = this.findViewById(R.id.empty_layout);

        // Case 2 is for the create button. The action bar's back and save buttons use cases 0 and
        // 1.
        this.actionButton.setOnClickListener(new ImagesClickListener(this, 2));

        //初始化适配器
        ImageAdapter adapter = new ImageAdapter();
        adapter.tempFile = null;
        adapter.activity = this;
        adapter.pdfPath = this.pdfPath;
        adapter.selectedItems = new ArrayList<>();
        adapter.imageItems = new ArrayList<>();
        // Posted to this thread's looper, so it runs 100 ms after onCreate returns and after the
        // adapter fields are set.
        new Handler().postDelayed(new BottomSheetSettleRunnable(21, adapter),
                100L);
        Looper taskLooper = Looper.myLooper();
        // Bound to the UI thread's looper, so results sent from background tasks are handled on
        // the UI thread.
        adapter.taskHandler = new UiMessageHandler(adapter, taskLooper,
                8);
        this.imageAdapter = adapter;

        GridLayoutManager manager = new GridLayoutManager();
        this.pagesView.setLayoutManager(manager);

        n0.j_2 defaultItemAnimator = new n0.j_2();
        this.pagesView.setItemAnimator(defaultItemAnimator);

        this.pagesView.setAdapter(this.imageAdapter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        //设定标题
        this.imageAdapter.updateTitle();
        //设定按键
        I_2 actionBar = this.y();
        if (actionBar != null) {

            View backButton = actionBar.I().findViewById(R.id.back);
            backButton.setVisibility(View.VISIBLE);
            Button deleteButton = actionBar.I().findViewById(R.id.edit_done);
            deleteButton.setVisibility(View.GONE);
            Button downloadButton = actionBar.I().findViewById(R.id.edit_save);
            downloadButton.setVisibility(View.VISIBLE);
            //下载PDF
            downloadButton.setText(R.string.menu_save);

            backButton.setOnClickListener(new ImagesClickListener(this,
                    0));

            downloadButton.setOnClickListener(new ImagesClickListener(this,
                    1));
        }
    }
}
