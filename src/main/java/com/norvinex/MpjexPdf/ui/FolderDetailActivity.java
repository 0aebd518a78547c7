/*
 * Lists one folder's contents through a FileAdapter and keeps the empty-state text matched to the
 * adapter's file list. A tap on a row opens a subfolder in a new instance of this activity or a
 * file in NativePdfDetailActivity. In selection mode a tap only refreshes the select-all label.
 * setSelectionMode switches the list margin, the adapter, the action-bar buttons and two bottom
 * bars together, and keeps this class's selectionMode equal to the adapter's. A local broadcast
 * receiver is registered in onCreate and unregistered in onDestroy, both through the
 * LocalBroadcastManager obtained from PdfApplication.mainActivity.
 */
package com.norvinex.MpjexPdf.ui;

import app.pdf.common.ListLoadRunnable;

import app.pdf.tasks.DialogClickListener;

import gallelio.AppBroadcastReceiver;
import gallelio.FileActionListener;
import gallelio.FileAdapter;

import app.pdf.PdfApplication;

import callbacks.ViewInsetsListener;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvinex.MpjexPdf.R;

import java.io.File;

import app.pdf.listeners.FolderDetailClickListener;

/**
 * 文件夹详情
 */
public class FolderDetailActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener, FileActionListener {
    /**
     * The folder path comes from the "pdfPath" extra; files in it are listed with pull-to-refresh,
     * a selection mode and new subfolders.
     */
    public static final int DEFAULT_VALUE = 0;
    public FileAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public TextView emptyView;
    public Button shareSelectedButton;
    public Button deleteSelectedButton;
    public Button selectAllButton;
    public LinearLayout bottomBar;
    public String folderName;
    public String folderPath;
    public RecyclerView recyclerView;
    /**
     * Mirrors adapter.selectionMode. Here both are written only in setSelectionMode.
     */
    public boolean selectionMode = false;
    /**
     * Final and created with the activity, so registration in onCreate and removal in onDestroy
     * act on the same receiver.
     */
    public final AppBroadcastReceiver pdfReceiver = new AppBroadcastReceiver(3, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_folder_detail);

        emptyView = findViewById(R.id.tv_empty);
        String text = getString(R.string.folder_none_pdf);
        emptyView.setText(text);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // 获取当前Activity的content View
        View screenRoot = findViewById(R.id.layout_action_events);
        ViewInsetsListener insetsListener = new ViewInsetsListener(10);
        ViewCompat.setOnApplyWindowInsetsListener(screenRoot, insetsListener);

        Intent intent = getIntent();
        folderName = intent.getStringExtra("pdfName");
        // folderPath becomes the adapter's folder. folderName is only used as the action-bar
        // title.
        folderPath = intent.getStringExtra("pdfPath");

        // 初始化
        recyclerView = findViewById(R.id.recycler_view2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FileAdapter(this, this, folderPath);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        //获取底部按钮
        bottomBar = findViewById(R.id.bottomBar);
        shareSelectedButton = findViewById(R.id.btn_BatchDelete);
        deleteSelectedButton = findViewById(R.id.btn_BatchMove);
        selectAllButton = findViewById(R.id.btn_SelectionAll);

        //设置按钮点击事件
        shareSelectedButton.setOnClickListener(new FolderDetailClickListener(this, 2));

        deleteSelectedButton.setOnClickListener(new FolderDetailClickListener(this, 3));

        selectAllButton.setOnClickListener(new FolderDetailClickListener(this, 4));

        // Posting to the refresh layout runs the runnable on the UI thread after the view is
        // attached, not during onCreate.
        refreshLayout.post(new ListLoadRunnable(19, this));

        //对PDF文件状态的监听
        IntentFilter pdfFilter = new IntentFilter();
        pdfFilter.addAction("com.norvinex.pdfmpjex.pdf");
        // Paired with the unregister in onDestroy. Without that pairing the receiver would outlive
        // this activity and keep a reference to it.
        LocalBroadcastManager.getInstance(PdfApplication.mainActivity).registerReceiver(pdfReceiver, pdfFilter);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(PdfApplication.mainActivity).unregisterReceiver(pdfReceiver);
    }

    @Override
    public final void onFileClick(File file) {

        //选择模式下只更新全选按钮文字
        if (this.adapter.selectionMode) {
            // Compares counts only. With 5 files, a selection of 5 gives 5 >= 5 and the label
            // reads cancel. Dropping to 4 shows select all again.
            if (this.adapter.selected.size() >= this.adapter.files.size()) {
                selectAllButton.setText(R.string.select_all_cancel);
            } else {
                selectAllButton.setText(R.string.select_all);
            }
            // Returning here means a tap in selection mode never opens anything.
            return;
        }

        //不在选择模式，正常打开文件或进入文件夹
        Intent intent = null;
        // A folder opens another FolderDetailActivity on top of this one, so nested folders stack
        // as separate activities.
        if (file.isDirectory()) //进入文件夹
        {
            intent = new Intent(this, FolderDetailActivity.class);
        } else {
            intent = new Intent(this, NativePdfDetailActivity.class);
        }

        // Both targets read pdfPath as the path to open and pdfName as the title to show.
        intent.putExtra("pdfPath", file.getAbsolutePath());
        intent.putExtra("pdfName", file.getName());
        startActivity(intent);
    }

    public final void showNewFolderDialog() {
        // The EditText is handed to the positive-button listener so that listener can reach the
        // typed text. Cancel has a null listener, so it only closes the dialog.
        final EditText folderNameInput = new EditText(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_dialog_TranslucentEndDialog);
        builder.setTitle(R.string.folder_rename_title);
        builder.setView(folderNameInput);
        // With cancelable off, Back and outside touches do not close the dialog. Only OK or Cancel
        // end it.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new DialogClickListener(this, 3, folderNameInput));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @Override
    public final void onNewFolderRequested() {
        showNewFolderDialog();
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The rename entry opens the same dialog as a new-folder request. Other items are ignored
        // but still reported as handled, because the method returns true.
        if (item.getItemId() == R.id.menu_folder_rename) {
            this.showNewFolderDialog();
        } else if (item.getItemId() == R.id.menu_folder_select) {
            this.setSelectionMode(true);
        }
        return true;
    }

    //选择模式下的底部按钮显示与隐藏
    public final void setSelectionMode(boolean showBottomBar) {
        // Converts 44 dp to pixels using the screen density, and the int cast drops the fraction.
        // For example, density 2.625 gives 115.5, stored as 115.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());

        // 动态设置RecyclerView底部边距
        if (showBottomBar) {
            // Fresh MATCH_PARENT params replace the old ones each time. While the bottom bar is
            // shown, 44 dp is reserved below the list.
            LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listParams.setMargins(0, 0, 0, px);
            recyclerView.setLayoutParams(listParams);
        } else {
            LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listParams.setMargins(0, 0, 0, 0);
            recyclerView.setLayoutParams(listParams);
        }

        adapter.selectionMode = showBottomBar;
        if (showBottomBar) {
            // Selection is cleared only when entering selection mode, so each session starts
            // empty. On leaving, the old entries stay in the adapter until the next entry clears
            // them.
            adapter.selected.clear();
        }
        // A full rebind, so every row redraws for the new mode.
        adapter.notifyDataSetChanged();

        this.selectionMode = showBottomBar;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // 中间
            TextView titleText = actionBar.getCustomView().findViewById(R.id.navTitleTextView);
            titleText.setText(folderName);

            // 右侧
            Button leftNavButton = actionBar.getCustomView().findViewById(R.id.navScanButton);
            leftNavButton.setVisibility(View.GONE);
            Button selectModeButton = actionBar.getCustomView().findViewById(R.id.navMoreButton);
            selectModeButton.setVisibility(View.VISIBLE);

            // 左侧
            ImageButton backButton = actionBar.getCustomView().findViewById(R.id.navBackButton);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new FolderDetailClickListener(this, 5));

            // 回调
            if (this.selectionMode) {
                selectModeButton.setText(R.string.cancel);
                selectModeButton.setOnClickListener(new FolderDetailClickListener(this, 6));
                leftNavButton.setOnClickListener(new FolderDetailClickListener(this, 7));
            } else {
                selectModeButton.setText(R.string.select);
                selectModeButton.setOnClickListener(new FolderDetailClickListener(this, 8));
            }
        }
        boolean showBottomNavigation = !showBottomBar;//翻转
        // Needs PdfApplication.mainActivity to be set. The main bottom navigation is hidden
        // exactly while the local bottom bar is shown, so the two never appear together.
        PdfApplication.mainActivity.bottomNav.setVisibility(showBottomNavigation ? View.VISIBLE : View.GONE);
        bottomBar.setVisibility(showBottomBar ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onRefresh() {
        adapter.reloadFiles();
        emptyView.setVisibility(this.adapter.files.isEmpty() ? View.VISIBLE : View.GONE);
        // The spinner stops as soon as reloadFiles returns and the empty view has been updated.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public final void onListChanged() {
        // Recomputes only the empty-state visibility from the adapter's current list.
        emptyView.setVisibility(this.adapter.files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onResume() {
        super.onResume();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // 中间
            TextView titleText = actionBar.getCustomView().findViewById(R.id.navTitleTextView);
            titleText.setText(folderName);

            // 右侧
            Button leftNavButton = actionBar.getCustomView().findViewById(R.id.navScanButton);
            leftNavButton.setVisibility(View.GONE);
            Button menuButton = actionBar.getCustomView().findViewById(R.id.navMoreButton);
            menuButton.setVisibility(View.VISIBLE);
            ImageButton backButton = actionBar.getCustomView().findViewById(R.id.navBackButton);
            backButton.setVisibility(View.VISIBLE);

            // 回调
            menuButton.setOnClickListener(new FolderDetailClickListener(this, 0));
            backButton.setOnClickListener(new FolderDetailClickListener(this, 1));
        }
    }

}
