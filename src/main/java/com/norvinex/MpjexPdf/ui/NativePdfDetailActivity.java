/*
 * Displays a local PDF with PDFView and tracks the page being viewed. onCreate reads the name and
 * path extras, starts loading, wires the four bottom menu buttons to NativePdfMenuListener and
 * registers a local broadcast receiver that onDestroy removes. When loading finishes, the outline
 * is flattened depth first into bookmarks. Page changes are stored in currentPage, which any later
 * loadPdf call uses as its start page. A result with request code 12 carrying a RESULT page number
 * moves the view to that page.
 */
package com.norvinex.MpjexPdf.ui;

import app.pdf.tasks.DialogClickListener;
import app.pdf.tasks.UiMessageHandler;

import gallelio.AppBroadcastReceiver;

import app.pdf.PdfApplication;

import callbacks.ViewInsetsListener;

import pdfsupport.PdfCallback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;
import com.norvinex.MpjexPdf.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.pdf.listeners.NativePdfDetailClickListener;
import app.pdf.listeners.NativePdfMenuListener;

/**
 * 本地PDF详情页
 */
public class NativePdfDetailActivity extends AppCompatActivity implements OnLoadCompleteListener, OnPageChangeListener {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Final and created with the activity, so registration in onCreate and removal in onDestroy
     * act on the same receiver.
     */
    public final AppBroadcastReceiver pdfReceiver = new AppBroadcastReceiver(4, this);
    public String pdfName;
    public String pdfPath;
    public PDFView pdfView;
    /**
     * A raw list that collectBookmarks fills with PdfDocument.Bookmark entries from every outline
     * level, each parent before its children.
     */
    public ArrayList bookmarks;
    /**
     * Holds the page index as PDFView reports it, starting at 0.
     */
    public Integer currentPage = 0;
    public Dialog loadingDialog = null;
    public String password = null;
    public String unlockedPath = null;
    /**
     * Created last in onCreate and bound to that thread's looper, so its messages are handled on
     * the UI thread. It is null until that line runs.
     */
    public UiMessageHandler uiHandler;
    public LinearLayout searchButton;
    public LinearLayout bookmarkButton;
    public LinearLayout extractButton;
    public LinearLayout shareButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_native_pdf_detail);

        // 底部菜单
        searchButton = findViewById(R.id.btn_menu_search);
        bookmarkButton = findViewById(R.id.btn_menu_bookmarks);
        extractButton = findViewById(R.id.btn_menu_extract_images);
        shareButton = findViewById(R.id.btn_menu_share);

        // Created before loadPdf so the load-complete callback always has a list to add to.
        bookmarks = new ArrayList();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // 获取当前Activity的content View
        View screenRoot = findViewById(R.id.layout_action_events);
        ViewInsetsListener insetsListener = new ViewInsetsListener(11);
        ViewCompat.setOnApplyWindowInsetsListener(screenRoot, insetsListener);

        // intent传值
        Intent intent = getIntent();
        pdfName = intent.getStringExtra("pdfName");
        pdfPath = intent.getStringExtra("pdfPath");

        pdfView = findViewById(R.id.pdfView);
        // Loading starts here, and PDFView reports completion later through loadComplete.
        loadPdf(pdfPath);

        searchButton.setOnClickListener(new NativePdfMenuListener(this, 0));
        bookmarkButton.setOnClickListener(new NativePdfMenuListener(this, 1));
        extractButton.setOnClickListener(new NativePdfMenuListener(this, 2));
        shareButton.setOnClickListener(new NativePdfMenuListener(this, 3));

        //对PDF文件状态的监听
        IntentFilter pdfFilter = new IntentFilter();
        pdfFilter.addAction("com.norvinex.pdfmpjex.pdf");
        LocalBroadcastManager.getInstance(PdfApplication.mainActivity).registerReceiver(pdfReceiver, pdfFilter);

        uiHandler = new UiMessageHandler(this, Looper.myLooper(), 6);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(PdfApplication.mainActivity).unregisterReceiver(pdfReceiver);
    }

    public final void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {

        }
    }

    public final void loadPdf(String path) {
        // path must not be null, because new File rejects null with a NullPointerException.
        File pdfFile = new File(path);
        PDFView view = pdfView;
        // 配置阅读器选项与回调后加载
        PDFView.Configurator configurator = view.fromFile(pdfFile);
        // Opens at currentPage, so a reload keeps the reader on the page last reported by
        // onPageChanged instead of going back to page 0.
        configurator.defaultPage(currentPage);
        configurator.enableSwipe(true);
        configurator.enableDoubletap(true);
        configurator.pageSnap(true);
        configurator.enableAntialiasing(true);
        configurator.pageFling(true);
        configurator.scrollHandle(new DefaultScrollHandle(this));
        // This activity handles load completion and page changes, while load errors go to a
        // PdfCallback.
        configurator.onLoad(this);
        configurator.autoSpacing(true);
        configurator.onPageChange(this);
        configurator.onError(new PdfCallback(25, this));
        // The options above take effect only when load() is called, so all of them must be set
        // before it.
        configurator.load();
    }

    @Override
    public final void loadComplete(int nbPages) {
        // Starts at depth one with a single dash. The table of contents is read here because the
        // outline is available once loading has completed.
        collectBookmarks("-", pdfView.getTableOfContents());
    }

    @Override
    public final void onPageChanged(int page, int pageCount) {
        // Keeps the latest page so loadPdf can reuse it as the default page.
        currentPage = page;
    }

    /**
     * Walks the outline depth first in pre-order: each bookmark is logged and appended before its
     * children, and sep gains one dash per level. For example, an outline A(B, C), D gives the
     * order A, B, C, D with prefixes -, --, --, -.
     */
    public final void collectBookmarks(String sep, List<PdfDocument.Bookmark> bms) {
        for (PdfDocument.Bookmark bm : bms) {
            Log.e("TAG", String.format("%s %s, p %d", sep, bm.getTitle(), bm.getPageIdx()));
            this.bookmarks.add(bm);
            if (bm.hasChildren()) {
                List<PdfDocument.Bookmark> childBookmarks = bm.getChildren();
                collectBookmarks(sep + "-", childBookmarks);
            }
        }
    }

    public final void showPasswordDialog() {
        final EditText passwordInput = new EditText(this);
        passwordInput.setHint(R.string.enter_password_hint);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_dialog_TranslucentEndDialog);
        builder.setTitle(R.string.input_pdf_password_title);
        builder.setView(passwordInput);
        // Not cancelable, so the dialog ends only through OK or Cancel, each with its own
        // listener.
        builder.setCancelable(false);
        // passwordInput is passed so the positive listener can reach the typed text. The two
        // listeners are different classes that share the name DialogClickListener.
        builder.setPositiveButton(R.string.ok, new DialogClickListener(this, 4, passwordInput));
        builder.setNegativeButton(R.string.cancel, new gallelio.DialogClickListener(3, this));
        builder.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null) {
            // Handles only request code 12 with RESULT_OK and non-null data. RESULT must hold a
            // decimal integer, because Integer.parseInt throws NumberFormatException otherwise.
            if (requestCode == 12) {
                String result = data.getStringExtra("RESULT");
                if (result != null) {
                    // Passing false jumps to the page without the scroll animation.
                    pdfView.jumpTo(Integer.parseInt(result), false);
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // 中间
            TextView titleText = actionBar.getCustomView().findViewById(R.id.navTitleTextView);
            titleText.setText(pdfName);

            // 右侧
            Button pagePickerButton = actionBar.getCustomView().findViewById(R.id.navMoreButton);
            pagePickerButton.setVisibility(View.VISIBLE);
            // Listeners are bound again on every resume, and each new one replaces the last.
            pagePickerButton.setOnClickListener(new NativePdfDetailClickListener(this, 1));

            // 左侧
            ImageButton backButton = actionBar.getCustomView().findViewById(R.id.navBackButton);
            backButton.setVisibility(View.VISIBLE);

            //隐藏中间部分
            Button scanButton = actionBar.getCustomView().findViewById(R.id.navScanButton);
            scanButton.setVisibility(View.GONE);

            // 回调
            backButton.setOnClickListener(new NativePdfDetailClickListener(this, 0));
        }

    }

}
