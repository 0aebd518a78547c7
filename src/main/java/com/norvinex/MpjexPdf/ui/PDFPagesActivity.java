/*
 * Hosts the page grid for one PDF. The intent's editType decides which page tools are shown.
 * Picked files, photos and permission results are routed to background tasks. onCreate builds a
 * PageAdapter, hands it this activity, the PDF path and empty page, selection, rotation and
 * removal lists, then posts its list load 100 ms later on the main thread. Long jobs start on
 * worker threads only after showLoading puts up a blocking dialog, and dismissLoading takes it
 * down. The save control in the bottom bar and the one in the action bar share the same click
 * action.
 */
package com.norvinex.MpjexPdf.ui;

import app.pdf.PdfApplication;
import app.pdf.common.ListLoadRunnable;
import app.pdf.tasks.BackgroundTask;
import app.pdf.tasks.PdfTaskThread;
import app.pdf.tasks.PickedUrisHandler;
import app.pdf.tasks.ScreenTimerTask;
import app.pdf.tasks.UiMessageHandler;

import callbacks.ViewInsetsListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvinex.MpjexPdf.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import app.pdf.listeners.ItemDragAndSwipeCallback;
import app.pdf.listeners.PDFPagesActionListener;
import app.pdf.listeners.PDFPagesClickListener;
import app.pdf.listeners.PageAdapter;
import app.pdf.listeners.PdfWorker;

/**
 * The PDF page management screen. 
 */
public class PDFPagesActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    public static final int DEFAULT_FLAG = 0;

    public RecyclerView pagesView;
    public PageAdapter pageAdapter;
    /**
     * Taken from the launching intent's pdfPath extra and handed to the adapter as the document
     * whose pages are listed.
     */
    public String pdfPath;
    /**
     * Mode string from the intent; onCreate and onResume call equals on it, so it must not be
     * null.
     */
    public String editType;
    /**
     * Holds the loading dialog on screen, or null; showLoading dismisses the old one before making
     * a new one, so at most one is referenced.
     */
    public Dialog loadingDialog = null;
    public String unlockedPdfPath;
    public String lastPassword;

    /**
     * Bottom-bar tool groups; onCreate hides or shows them per editType and gives each a click
     * listener, so every one must exist in activity_pdf_pages.
     */
    public LinearLayout selectBar;
    public LinearLayout cropLayout;
    public LinearLayout moveLayout;
    public LinearLayout deleteLayout;
    public LinearLayout rotateLayout;
    public LinearLayout insertLayout;
    public LinearLayout extractLayout;
    public LinearLayout splitLayout;
    public LinearLayout reorderLayout;
    public LinearLayout saveLayout;

    public TextView hintText;

    /**
     * Registration happens in the constructor because AndroidX requires it before the activity is
     * started; the picker allows up to PdfApplication.pickImageLimit() images and
     * PickedUrisHandler receives the result.
     */
    public PDFPagesActivity() {
        // registers an activity result launcher
        ActivityResultContracts.PickMultipleVisualMedia contract = new ActivityResultContracts.PickMultipleVisualMedia(PdfApplication.pickImageLimit());
        PickedUrisHandler callback = new PickedUrisHandler(6, this);
        registerForActivityResult(contract, callback);
    }

    /**
     * Any exception from dismiss is swallowed; since the null assignment comes after dismiss, a
     * throw leaves the old dialog in the field and the next call tries again.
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
     * The dialog is not cancelable, so the back key cannot close it and only dismissLoading
     * removes it.
     */
    public final void showLoading(){
        this.dismissLoading();
        this.loadingDialog = new Dialog(this, R.style.theme_dialog_alert);
        this.loadingDialog.setContentView(R.layout.window_layout);
        ImageView loadingView = this.loadingDialog.findViewById(R.id.iv_loading);
        // Glide plays the loading GIF into iv_loading, tied to this activity's lifecycle.
        Glide.with(this).asGif().load(R.drawable.loading)
            .into(loadingView);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 12){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                Environment.isExternalStorageManager();
            }
        }
        else {
            // A cancelled pick or a null Intent ends here with no task started and no loading
            // dialog shown.
            if(resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (requestCode == 1001) {
                        // A single PDF from ACTION_GET_CONTENT arrives via getData; showLoading
                        // runs first so the dialog is up before BackgroundTask starts.
                        Uri uri = data.getData();
                        this.showLoading();
                        new BackgroundTask(2, uri, this).start();
                    } else if (requestCode == 100) {
                        ArrayList<Uri> uris = new ArrayList<Uri>();
                        // With EXTRA_ALLOW_MULTIPLE, several picks arrive in ClipData; a single
                        // pick may leave it null and come through getData instead.
                        ClipData pickedClipData = data.getClipData();
                        if (pickedClipData != null) {
                            uris = PdfApplication.clipUris(pickedClipData);
                        } else {
                            uris.add(data.getData());
                        }
                        ArrayList<String> imagePaths = new ArrayList<>();
                        // The list index before each path keeps same-named images from different
                        // folders apart as map keys; the path still ends in its extension.
                        HashMap<String, Uri> imageUris = new HashMap<>();
                        for (Uri uri : uris) {
                            // imagePaths.size() is read before the add, so the first Uri gets
                            // prefix 0_, the second 1_, the third 2_; the same prefixed string is
                            // both the list entry and the map key.
                            String path = imagePaths.size() + "_" + PdfApplication.copyUriToCache(this, uri);
                            imagePaths.add(path);
                            imageUris.put(path, uri);
                        }
                        PageAdapter adapter = this.pageAdapter;
                        // adapter.activity was set to this in onCreate, so this shows this
                        // activity's own loading dialog.
                        adapter.activity.showLoading();
                        new PdfTaskThread(adapter, imagePaths, imageUris, 5).start();
                    }
                }
            }
        }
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
            // The length check stops an empty result, as from an interrupted request, from
            // counting as a grant.
            if (allGranted && grantResults.length > 0) {
                //有返回数据后执行操作
                new Timer().schedule(new ScreenTimerTask(2, this),
                        500L);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_pages);

        // Every tool view is looked up here because the editType branch below reads them.
        this.moveLayout = this.findViewById(R.id.move_page);
        this.deleteLayout = this.findViewById(R.id.delete_page);
        this.rotateLayout = this.findViewById(R.id.rotate_page);
        this.insertLayout = this.findViewById(R.id.insert_page);
        this.cropLayout = this.findViewById(R.id.crop_page);
        this.saveLayout = this.findViewById(R.id.save_page);
        this.extractLayout = this.findViewById(R.id.pdf_extract_page);
        this.splitLayout = this.findViewById(R.id.pdf_split_page);
        this.reorderLayout = this.findViewById(R.id.pdf_reorder_page);
        this.hintText = this.findViewById(R.id.hint);
        this.selectBar = this.findViewById(R.id.page_select);

        ActionBar actionBar = this.getSupportActionBar();

		// 设置标题栏
        if (actionBar != null) {
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
		}

        View view = this.findViewById(R.id.main);

        ViewCompat.setOnApplyWindowInsetsListener(view, new ViewInsetsListener(12));

        Intent intent = this.getIntent();
        intent.getStringExtra("pdfName");
        this.pdfPath = intent.getStringExtra("pdfPath");
        // Required: the mode checks below call equals on editType, so a missing extra throws.
        this.editType = intent.getStringExtra("editType");
        this.unlockedPdfPath = intent.getStringExtra("unlockedPdfPath");
        this.lastPassword = intent.getStringExtra("lastPassword");

        this.pagesView = this.findViewById(R.id.pages_view);

        // attach the drag helper to the page list
        ItemDragAndSwipeCallback dragCallback = new ItemDragAndSwipeCallback();
        dragCallback.selectedPosition = -1;
        // The touch helper can be attached before an adapter is set; drags reach dragCallback once
        // the adapter below is in place.
        new ItemTouchHelper(dragCallback).attachToRecyclerView(this.pagesView);
        
        //初始化适配器
        PageAdapter adapter = new PageAdapter();
        // Output fields start null and the four lists start empty, all set before the posted load
        // can run.
        adapter.outputPath = null;
        adapter.outputFile = null;
        adapter.activity = this;
        adapter.path = this.pdfPath;
        adapter.selected = new ArrayList<>();
        adapter.pages = new ArrayList<>();
        adapter.rotations = new HashMap<>();
        adapter.removed = new ArrayList<>();
        // new Handler() binds to this thread's looper, so ListLoadRunnable runs on the main thread
        // no sooner than 100 ms later and only after onCreate returns; by then the handler and
        // pageAdapter assignments below are done.
        new Handler().postDelayed(new ListLoadRunnable(20, adapter), 100L);
        Looper taskLooper = Looper.myLooper();
        // UiMessageHandler is given the looper of the thread onCreate runs on, the main thread.
        adapter.handler = new UiMessageHandler(adapter, taskLooper, 7);
        this.pageAdapter = adapter;

        // Three pages per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        this.pagesView.setLayoutManager(manager);

        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        this.pagesView.setItemAnimator(defaultItemAnimator);

        this.pagesView.setAdapter(this.pageAdapter);

        // Modes are matched against localized string resources, so the caller must send exactly
        // the resource text; only "selectPage" is a literal. The first match wins, and an
        // unmatched mode keeps the layout's own visibility.
        if(this.editType.equals(this.getString(R.string.text_extract_pages))){
            this.deleteLayout.setVisibility(View.GONE);
            this.insertLayout.setVisibility(View.GONE);
            this.moveLayout.setVisibility(View.GONE);
            this.saveLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
        }
        else if(this.editType.equals(this.getString(R.string.delete_pages))){
            this.deleteLayout.setVisibility(View.GONE);
            this.insertLayout.setVisibility(View.GONE);
            this.cropLayout.setVisibility(View.GONE);
            this.saveLayout.setVisibility(View.GONE);
        }
        else if(this.editType.equals(this.getString(R.string.rotate_pages))){
            this.deleteLayout.setVisibility(View.GONE);
            this.moveLayout.setVisibility(View.GONE);
            this.cropLayout.setVisibility(View.GONE);
            this.saveLayout.setVisibility(View.GONE);
            this.rotateLayout.setVisibility(View.VISIBLE);
        }
        else if(this.editType.equals(this.getString(R.string.insert_a_blank_page))){
            // Each insert mode hides the editing tools and brings up one group the layout
            // otherwise keeps: extract, reorder or split.
            this.deleteLayout.setVisibility(View.GONE);
            this.moveLayout.setVisibility(View.GONE);
            this.cropLayout.setVisibility(View.GONE);
            this.saveLayout.setVisibility(View.GONE);
            this.insertLayout.setVisibility(View.GONE);
            this.extractLayout.setVisibility(View.VISIBLE);
        }
        else if(this.editType.equals(this.getString(R.string.insert_pdf_page))){
            this.deleteLayout.setVisibility(View.GONE);
            this.moveLayout.setVisibility(View.GONE);
            this.cropLayout.setVisibility(View.GONE);
            this.saveLayout.setVisibility(View.GONE);
            this.insertLayout.setVisibility(View.GONE);
            this.reorderLayout.setVisibility(View.VISIBLE);
        }
        else if(this.editType.equals(this.getString(R.string.insert_photo_to_pdf_page))){
            this.deleteLayout.setVisibility(View.GONE);
            this.moveLayout.setVisibility(View.GONE);
            this.cropLayout.setVisibility(View.GONE);
            this.saveLayout.setVisibility(View.GONE);
            this.insertLayout.setVisibility(View.GONE);
            this.splitLayout.setVisibility(View.VISIBLE);
        }
        else if(this.editType.equals(this.getString(R.string.reorder_pages))) {
            // Reorder mode hides the whole selection bar but keeps the hint.
            this.selectBar.setVisibility(View.GONE);
        }
        else if(this.editType.equals(this.getString(R.string.mp_edit_pdf))) {
            // Full edit mode forces the five editing groups visible, whatever the layout default.
            this.moveLayout.setVisibility(View.VISIBLE);
            this.deleteLayout.setVisibility(View.VISIBLE);
            this.insertLayout.setVisibility(View.VISIBLE);
            this.cropLayout.setVisibility(View.VISIBLE);
            this.saveLayout.setVisibility(View.VISIBLE);
        }
        else if(this.editType.equals("selectPage")) {
            // selectPage hides both the bar and the hint; onResume also hides the save button for
            // it.
            this.selectBar.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
        }

        //裁剪
        this.cropLayout.setOnClickListener(new PDFPagesActionListener(this, 0));
        // Listeners are set on every group, hidden or not; a view set to GONE takes no taps.
        this.moveLayout.setOnClickListener(new PDFPagesActionListener(this, 1));
        this.rotateLayout.setOnClickListener(new PDFPagesActionListener(this, 2));
        this.insertLayout.setOnClickListener(new PDFPagesActionListener(this, 3));
        this.extractLayout.setOnClickListener(new PDFPagesActionListener(this, 4));
        this.splitLayout.setOnClickListener(new PDFPagesActionListener(this, 5));
        this.reorderLayout.setOnClickListener(new PDFPagesActionListener(this, 6));
        // Delete and save use PDFPagesClickListener with codes 0 and 2; code 2 is also the
        // action-bar save button's action.
        this.deleteLayout.setOnClickListener(new PDFPagesClickListener(this,
                0));
        this.saveLayout.setOnClickListener(new PDFPagesClickListener(this, 2));
    }

    public final void openFilePicker() {
        // The event is logged before the picker opens, so it counts even when the user cancels.
        PdfApplication.myApplication.logEvent("pdf_mpjex_pages_add_files");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Code 1001 routes the chosen PDF to the branch in onActivityResult that starts
        // BackgroundTask.
        this.startActivityForResult(intent, 1001);
    }

    /**
     * 菜单点击事件
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if(item.getItemId() == R.id.create_blank){
            //创建空白页框
            PageAdapter adapter = this.pageAdapter;
            PdfApplication.myApplication.logEvent("pdf_mpjex_pages_add_blank");
            adapter.activity.showLoading();
            // showLoading comes first so the dialog is up before the PdfWorker thread starts.
            new PdfWorker(adapter, 0).start();
        }
        else if(item.getItemId() == R.id.create_photos){
            PdfApplication.myApplication.logEvent("pdf_mpjex_pages_add_photos");
            //选取照片
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true); //onActivityResult()方法中通过getClipData得到图片的集合
            // Code 100 routes the picks to the photo branch of onActivityResult.
            this.startActivityForResult(intent, 100);
        }
        else if(item.getItemId() == R.id.create_file){
            //选取文件
            this.openFilePicker();
        }
        // Returns true for any item, including an id no branch matches, so the click is always
        // marked handled.
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        ActionBar actionBar = this.getSupportActionBar();
        // Title and buttons are set only when there is an action bar; getCustomView must return
        // the custom layout holding these ids, or the lookups fail.
        if (actionBar != null) {
            //设定标题
            this.pageAdapter.updateTitle();

            View backButton = actionBar.getCustomView().findViewById(R.id.navBackButton);
            backButton.setVisibility(View.VISIBLE);
            Button scanButton = actionBar.getCustomView().findViewById(R.id.navScanButton);
            scanButton.setVisibility(View.GONE);
            Button saveButton = actionBar.getCustomView().findViewById(R.id.navMoreButton);
            // Extract and selectPage modes offer no save button. All other modes show it.
            if(this.editType.equals(this.getString(R.string.text_extract_pages)) || this.editType.equals("selectPage")) {
                saveButton.setVisibility(View.GONE);
            }
            else {
                saveButton.setVisibility(View.VISIBLE);
            }
            //下载PDF
            saveButton.setText(R.string.menu_save);

            // Listeners are set again on each resume, replacing the previous ones; back uses code
            // 1, save code 2, the same code as the bottom-bar save.
            backButton.setOnClickListener(new PDFPagesClickListener(this,
                    1));

            saveButton.setOnClickListener(new PDFPagesClickListener(this,
                    2));
        }
    }
}
