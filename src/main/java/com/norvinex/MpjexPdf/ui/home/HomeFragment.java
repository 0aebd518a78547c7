/*
 * Shows the PDFs and folders under the app's PDF directory in a list with pull-to-refresh, an
 * empty-state message and a selection mode that swaps the bottom navigation for a three-button
 * bar. Menu commands handled in onMenuItemClick pick PDFs or images, start WebDetailActivity,
 * start StorageTask or ask for a folder name. Imports follow the same pattern of showing the
 * loading dialog and then starting a worker thread. HomeClickListener instances carry numeric
 * modes that route clicks back here. A LocalBroadcastManager receiver is registered in
 * onCreateView and removed in onDestroyView, and selectionMode is mirrored between this fragment
 * and FileAdapter.
 */
package com.norvinex.MpjexPdf.ui.home;

import app.pdf.common.ListLoadRunnable;

import app.pdf.tasks.StorageTask;
import app.pdf.tasks.DialogClickListener;
import app.pdf.tasks.PdfTaskThread;
import app.pdf.tasks.PickedUrisHandler;
import app.pdf.tasks.ScreenTimerTask;
import app.pdf.tasks.UiMessageHandler;

import app.pdf.PdfApplication;

import gallelio.AppBroadcastReceiver;
import gallelio.FileActionListener;
import gallelio.FileAdapter;
import gallelio.HomeClickListener;
import gallelio.UriImportThread;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.norvinex.MpjexPdf.R;
import com.norvinex.MpjexPdf.ui.FolderDetailActivity;
import com.norvinex.MpjexPdf.ui.NativePdfDetailActivity;
import com.norvinex.MpjexPdf.ui.WebDetailActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;


public class HomeFragment extends Fragment implements PopupMenu.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener, FileActionListener {

    public UiMessageHandler handler;
    /**
     * A copy of fileAdapter.selectionMode that setSelectionMode keeps in step.
     * updateSelectionToolbar reads this copy, while onFileClick reads the adapter's.
     */
    public boolean selectionMode=false;
    public RecyclerView recyclerView;
    public FileAdapter fileAdapter;
    public TextView emptyView;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout selectionBar;
    public Button shareSelectedButton, deleteSelectedButton, selectAllButton;
    public ImageButton toolbarButton ;
    public Dialog loadingDialog=null;

    /**
     * Final, so the instance unregistered in onDestroyView is the same one that was registered in
     * onCreateView.
     */
    public final AppBroadcastReceiver fileReceiver = new AppBroadcastReceiver(0, this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        emptyView = view.findViewById(R.id.emptyView);
        // The empty-list hint is two strings joined with a comma and a space.
        String tip= getString(R.string.guanyuanqiehuan)+ ", "+ getString(R.string.guanyuanjiaru);
        emptyView.setText(tip);

        toolbarButton = view.findViewById(R.id.menuButton);
        toolbarButton.setOnClickListener(new HomeClickListener(this,3));

        recyclerView = view.findViewById(2131296489);
        requireActivity(); // requires an attached activity
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));

        File pdfDir = PdfApplication.getInstance().pdfDir();
        AppCompatActivity host = (AppCompatActivity) requireActivity();
        // The adapter lists files from the absolute path of pdfDir. It also receives this
        // fragment, whose FileActionListener methods are onFileClick, onNewFolderRequested and
        // onListChanged.
        fileAdapter = new FileAdapter(host, this, pdfDir.getAbsolutePath());
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(fileAdapter);
        selectionBar = view.findViewById(R.id.selectionBar);

        shareSelectedButton = view.findViewById(R.id.bt_all);
        deleteSelectedButton = view.findViewById(R.id.bt_move);
        selectAllButton = view.findViewById(R.id.bt_delete);
        // The mode number tells each HomeClickListener which action to perform: 3 for the menu
        // button, 4, 5 and 6 for the three buttons of the selection bar, and 0, 1 and 2 for the
        // action bar buttons.
        shareSelectedButton.setOnClickListener(new HomeClickListener(this,4));
        deleteSelectedButton.setOnClickListener(new HomeClickListener(this,5));
        selectAllButton.setOnClickListener(new HomeClickListener(this,6));

            // The first load is posted rather than run directly, so it runs on the main thread
            // after onCreateView has returned.
            swipeRefresh.post(new ListLoadRunnable(2,this));

        IntentFilter filter = new IntentFilter();
        // Only this action string is received; senders through LocalBroadcastManager must use the same
        // one.
        filter.addAction("com.norvinex.pdfmpjex.pdf");
        // LocalBroadcastManager.getInstance returns one instance per process, so the registration
        // here and the removal in onDestroyView reach the same manager.
        LocalBroadcastManager.getInstance(PdfApplication.mainActivity).registerReceiver(fileReceiver, filter);
        // Same role as in DashboardFragment, created on the main looper but with mode 1.
        this.handler=new UiMessageHandler(this,Looper.myLooper(),1);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so a recreated view never holds a second
        // registration while the first one is still in place.
        LocalBroadcastManager.getInstance(PdfApplication.mainActivity).unregisterReceiver(fileReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onRequestPermissionsResult( int requestCode,  String[] permissions,  int[] grantResults) {

        if (10 == requestCode) {
            boolean allGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED)
                    allGranted = false;
            }
            // Same rule as on the dashboard: request code 10, every result granted and at least
            // one result. ScreenTimerTask then runs in mode 1 after 500 ms on a Timer thread.
            if (allGranted&&grantResults.length > 0) {
                new Timer().schedule(new ScreenTimerTask(1,this), 500);
            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();
       // The action bar is rebuilt on every resume to match the current selectionMode.
       updateSelectionToolbar();

    }




    /**
     * The dialog is non-cancelable, so only its two buttons close it. DialogClickListener in mode
     * 1 receives folderNameInput.
     */
    public void showNewFolderDialog() {
        final EditText folderNameInput = new EditText(requireActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.CustomDialog_Default);
        builder.setTitle(2131886091);
        builder.setView(folderNameInput);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.guanyuanqueding, new  DialogClickListener(this,1,folderNameInput));
        builder.setNegativeButton(R.string.guanyuanquxiao,null);
        builder.show();
    }

    public void setSelectionMode(boolean enabled) {

        // Converts 44 dp to pixels for this screen, for example 88 px at density 2.0. The result
        // is used as the list's bottom margin while the selection bar is visible.
        int bottomMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        if (enabled) { // leave room for the selection bar
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, bottomMarginPx);
            recyclerView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            recyclerView.setLayoutParams(layoutParams);
        }

        fileAdapter.selectionMode=enabled;
        // Entering selection mode starts from an empty selection, while leaving it keeps the set
        // as it is. notifyDataSetChanged makes every row rebind under the new mode.
        if(enabled) fileAdapter.selected.clear();
        fileAdapter.notifyDataSetChanged();

        // Must be set before updateSelectionToolbar, which reads it.
        this.selectionMode=enabled;
        updateSelectionToolbar();
        PdfApplication.mainActivity.bottomNav.setVisibility(enabled? View.GONE: View.VISIBLE); // tab bar
        toolbarButton.setVisibility(enabled? View.GONE: View.VISIBLE);
        selectionBar.setVisibility(enabled? View.VISIBLE: View.GONE); // bottom bar
    }

    /**
     * 显示加载对话框
     * 该方法首先关闭可能已经存在的加载对话框，然后创建一个新的加载对话框并显示
     */
    public void showLoading(){
        // Same steps as in DashboardFragment, with the dismiss written out here. An exception from
        // dismiss is ignored, and a new dialog is opened anyway.
        try {
            // 如果加载对话框已经存在，先关闭它
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
        }

        // 尝试显示加载对话框
        loadingDialog = new Dialog(requireActivity(),  R.style.theme_dialog_alert);
        // 设置加载对话框的布局文件
        loadingDialog.setContentView(R.layout.window_layout);
        // 获取布局中的ImageView控件
        ImageView imgLoading = loadingDialog.findViewById(R.id.iv_loading);
        // 使用Glide加载图片到ImageView控件
        Glide.with(this)
                .asGif().load(R.drawable.loading)
                .into(imgLoading);
        // 设置对话框不可取消
        loadingDialog.setCancelable(false);
        // 显示加载对话框
        loadingDialog.show();
    }

    public void updateSelectionToolbar() {
        // Like DashboardFragment.onResume, this assumes an AppCompatActivity with a custom action
        // bar view. navMoreButton stays visible here in both modes.
        ActionBar ab = ((AppCompatActivity) requireActivity()).getSupportActionBar();

        if (ab != null) {
            TextView tv =  ab.getCustomView().findViewById(R.id.navTitleTextView);
            tv.setText(2131886338);

            Button leftNavButton =   ab.getCustomView().findViewById(R.id.navScanButton);
            leftNavButton.setVisibility(View.GONE);

            Button btnRight = ab.getCustomView().findViewById(R.id.navMoreButton);
            btnRight.setVisibility(View.VISIBLE);

            ImageButton backNavButton = ab.getCustomView().findViewById(R.id.navBackButton);
            backNavButton.setVisibility(View.GONE);


            // Listeners are set again on every call, so the right button always acts for the
            // current mode: 0 while selecting and 2 otherwise.
            if (this.selectionMode) {
                btnRight.setText(R.string.guanyuanquxiao);
                btnRight.setOnClickListener(new HomeClickListener(this,0));
                leftNavButton.setOnClickListener(new HomeClickListener(this,1));
            } else {
                btnRight.setText(R.string.guanyuanshenji);
                btnRight.setOnClickListener(new HomeClickListener(this,2));

            }

        }
    }

    @Override
    public void onFileClick(File item) {
        // In selection mode only the select-all label changes, chosen by comparing the selected
        // count with the file count. With 3 of 3 selected it shows deselect_all; with 2 of 3 it
        // shows the other label.
        if (fileAdapter.selectionMode) {
            int count=fileAdapter.selected.size();
            selectAllButton.setText(count>=fileAdapter.files.size()?R.string.deselect_all:R.string.guanyuanshanchu);
        }else{
            Intent in;
            // Folders open FolderDetailActivity and files open NativePdfDetailActivity, both with
            // the same pdfPath and pdfName extras.
            if (item.isDirectory()) {
                in =new Intent(this.requireActivity(), FolderDetailActivity.class);
            } else {
                in =new Intent(this.requireActivity(), NativePdfDetailActivity.class);
            }
            in.putExtra("pdfPath", item.getAbsolutePath());
            in.putExtra("pdfName", item.getName());
            startActivity(in);
        }

    }

    @Override
    public void onNewFolderRequested() {
        showNewFolderDialog();
    }

    @Override
    public void onRefresh() {
        // reloadFiles runs on the calling thread before the spinner is stopped, so the empty view
        // already reflects the new list.
        fileAdapter.reloadFiles();
        emptyView.setVisibility(fileAdapter.files.isEmpty() ? View.VISIBLE : View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onListChanged() {
        // Shows the empty hint exactly when the adapter's file list is empty.
        emptyView.setVisibility(fileAdapter.files.isEmpty() ? View.VISIBLE : View.GONE);
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for every item, including ids that none of the branches below match.
        Intent intent;
        if (item.getItemId() == R.id.addfile) {
            intent = new Intent(Intent.ACTION_GET_CONTENT); // call system file manager
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // The result comes back to onActivityResult under code 1001.
            startActivityForResult(intent, 1001);
            PdfApplication.myApplication.logEvent("pdf_mpjex_home_add_files");
        } else if (item.getItemId() == R.id.album) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true); // pick action
            // Code 100 is handled by the image branch of onActivityResult, which starts
            // PdfTaskThread in mode 2.
            startActivityForResult(intent, 100);
            PdfApplication.myApplication.logEvent("pdf_mpjex_home_create_photos");
        } else if (item.getItemId() == R.id.web) {
            startActivity(new Intent(this.requireActivity(), WebDetailActivity.class));
            PdfApplication.myApplication.logEvent("pdf_mpjex_home_create_web");
        } else if (item.getItemId() == R.id.blank) {
            // The blank file is created on StorageTask while the non-cancelable loading dialog
            // is shown.
            showLoading();
            new StorageTask(2, this).start();

            PdfApplication.myApplication.logEvent("pdf_mpjex_home_create_blank");
       } else if (item.getItemId() == R.id.directory) {
            showNewFolderDialog();
        }else  if (item.getItemId() == R.id.selection) {
            this.setSelectionMode(true);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent d) {
        super.onActivityResult(requestCode, resultCode, d);
        // Request 12 returns early whatever the result code. The other codes need RESULT_OK and a
        // non-null Intent.
        if(requestCode==12){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Environment.isExternalStorageManager();
            }
            return;
        }
        if (resultCode == Activity.RESULT_OK && d != null) {
            if (requestCode == 1001) {
                if (d.getClipData() != null) { // many items:
                    ArrayList uriList = new ArrayList<>();
                    int count = d.getClipData().getItemCount();
                    for (int i = 0; i < count; i++) {
                        Uri u = d.getClipData().getItemAt(i).getUri();
                        if (u != null) uriList.add(u);
                    }
                    if (uriList.isEmpty()) return;
                    // showLoading comes first, so the catch block below has a dialog to dismiss.
                    try{
                        showLoading();
                        new UriImportThread(this, uriList,1).start();
                     }catch (IOException e){
                        e.printStackTrace();
                        loadingDialog.dismiss();
                        Toast.makeText(requireActivity(), "文件保存失败", Toast.LENGTH_SHORT).show();
                    }
                } else { // one:
                    if (d.getData() == null) return;
                    ArrayList uriList = new ArrayList<>();
                    Uri u = d.getData();
                    if (u != null) uriList.add(u);
                    if (uriList.isEmpty()) return;
                    try{
                        showLoading();
                        // Imports run on UriImportThread with mode 1. An IOException from its
                        // constructor closes the loading dialog and ends in a toast.
                        new UriImportThread(this, uriList,1).start();
                    }catch (IOException e){
                        e.printStackTrace();
                        loadingDialog.dismiss();
                        Toast.makeText(requireActivity(), "文件保存失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }else if (requestCode == 100) {
                ArrayList<Uri> imageUris = new ArrayList<>();
                if (d.getClipData() != null) { // many items:
                    imageUris = PdfApplication.clipUris(d.getClipData());
                } else { // one:
                    imageUris.add(d.getData());
                }
                ArrayList<String> fileNames = new ArrayList<>();
                // The list index before each name keeps same-named images from different folders
                // apart as map keys; the name still ends in its extension.
                HashMap<String, Uri> fileUriMap=new HashMap<>();
                for (Uri uri : imageUris) {
                    // Prefixes come from fileNames.size() before each add, so they run 0, 1, 2 in
                    // pick order. Two picks that are both cached as scan.png become 0_scan.png and
                    // 1_scan.png.
                    String fileName = fileNames.size() + "_" + PdfApplication.copyUriToCache(this.requireActivity(), uri);
                    fileNames.add(fileName);
                    fileUriMap.put(fileName,uri);
                }
                showLoading();
                // The mode is 2 here and 0 in DashboardFragment. The thread gets the names in pick
                // order and the map back to each source URI.
                new PdfTaskThread(this, fileNames,fileUriMap,2).start();
            }

        }
    }

    public HomeFragment() {
        // Registered in the constructor, before the fragment is created as the API requires. The
        // picker is capped at PdfApplication.pickImageLimit() items, and its results go to
        // PickedUrisHandler in mode 1.
        registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(PdfApplication.pickImageLimit()), new PickedUrisHandler(1, this));
    }

}
