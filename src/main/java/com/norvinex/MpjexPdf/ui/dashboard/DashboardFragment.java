/*
 * Builds a three-column grid of tool tiles under section headers and hosts the dialogs those tools
 * need: a PDF chooser, two password dialogs and a non-cancelable loading dialog. ToolsAdapter and
 * the listener classes from app.pdf.tasks are each given this fragment, and its public fields and
 * methods are what they can reach. Files and images picked elsewhere come back through
 * onActivityResult. It shows the loading dialog first and then starts DashboardImportThread or
 * PdfTaskThread on the picked URIs. loadingDialog is the state that showLoading and dismissLoading
 * share, and handler is bound to the main looper in onCreateView.
 */
package com.norvinex.MpjexPdf.ui.dashboard;

import app.pdf.tasks.CancelClickListener;
import app.pdf.tasks.DashboardSpanSizeLookup;
import app.pdf.tasks.FileDialogClickListener;
import app.pdf.tasks.EmptyClickListener;
import app.pdf.tasks.ItemActionListener;
import app.pdf.tasks.DashboardImportThread;
import app.pdf.tasks.PdfTaskThread;
import app.pdf.tasks.PickedUrisHandler;
import app.pdf.tasks.SetPasswordClickListener;
import app.pdf.tasks.ScreenTimerTask;
import app.pdf.tasks.SingleChoiceListener;
import app.pdf.tasks.ToolItem;
import app.pdf.tasks.ToolsAdapter;
import app.pdf.tasks.UiMessageHandler;

import app.pdf.PdfApplication;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvinex.MpjexPdf.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class DashboardFragment extends Fragment {
    /**
     * Set in onCreateView, so it stays null until the view has been created, like adapter, handler
     * and items.
     */
    public RecyclerView recyclerView;
    public ToolsAdapter adapter;

    /**
     * Created at the end of onCreateView on the looper of the calling thread, which is the main
     * thread, so messages posted to it from worker threads are handled on the UI thread. This
     * fragment passes mode 0 and HomeFragment passes 1.
     */
    public UiMessageHandler handler;
    /**
     * Raw list of ToolItem. In each entry the second argument is 0 on the rows marked as headers,
     * which also carry no drawable, and 1 on tool tiles that have an icon.
     */
    public ArrayList items;

    /**
     * Null whenever no loading dialog is held. showLoading replaces it, and dismissLoading closes
     * it and sets it back to null.
     */
    public Dialog loadingDialog=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // A new list is made on every call, so recreating the view rebuilds the tiles instead of
        // appending a second copy of them.
        items = new ArrayList<>();

         items.add(new ToolItem(getString(R.string.guanyuansandbox), 0, 0)); // header

        items.add(new ToolItem(getString(R.string.guanyuanshuzi), 1, R.drawable.job_call));
        items.add(new ToolItem(getString(R.string.guanyuangongzuo), 1, R.drawable.job_detail));
        items.add(new ToolItem(getString(R.string.guanyuanjikou), 1, R.drawable.job_notes));
        items.add(new ToolItem(getString(R.string.guanyuansalary), 1, R.drawable.job_salary));
        items.add(new ToolItem(getString(R.string.guanyuanledao), 1, R.drawable.job_showup));
        items.add(new ToolItem(getString(R.string.guanyuanhuoli), 1, R.drawable.job_location));

        items.add(new ToolItem(getString(R.string.guanyuanedit), 0, 0)); // header
        items.add(new ToolItem(getString(R.string.guanyuangengduo), 1, R.drawable.tool_online));

        items.add(new ToolItem(getString(R.string.guanyuanchongpai), 1, R.drawable.tool_bluetooth));

        items.add(new ToolItem(getString(R.string.guanyuanshuju), 1, R.drawable.tool_wifi));
        items.add(new ToolItem(getString(R.string.guanyuantuyiban), 1, R.drawable.tool_pad));
        items.add(new ToolItem(getString(R.string.guanyuandaopu), 1, R.drawable.tool_parentadvise));
        items.add(new ToolItem(getString(R.string.guanyuanweile), 1, R.drawable.tool_clock));
        items.add(new ToolItem(getString(R.string.guanyuanshebei), 1, R.drawable.job_location));
        items.add(new ToolItem(getString(2131886089), 1, R.drawable.tool_apps));

        items.add(new ToolItem(getString(R.string.guanyuanshexiangtou), 1, R.drawable.tool_anzhuangazqxinax));
        items.add(new ToolItem(getString(R.string.guanyuanzhongyao), 1, R.drawable.tool_parenthelp));
        items.add(new ToolItem(getString(R.string.guanyuandeng), 1, R.drawable.tool_parenthelp));

        items.add(new ToolItem(getString(R.string.guanyuanneiyi), 1, 2131165377));

        recyclerView = root.findViewById(R.id.recyclerView);
        adapter = new ToolsAdapter(items, this);
        requireActivity(); // requires an attached activity
        // Each grid row has three spans. DashboardSpanSizeLookup, which is given this fragment,
        // tells the grid how many of those spans each position takes.
        GridLayoutManager layoutManager = new GridLayoutManager(requireActivity(), 3);

        layoutManager.setSpanSizeLookup(new DashboardSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Created after the adapter and layout are in place; the mode argument 0 is passed on to
        // UiMessageHandler together with this fragment.
        this.handler=new UiMessageHandler(this,Looper.myLooper(),0);
        return root;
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

        // Only request code 10 is handled. The length check matters for an empty grantResults, as
        // when the request is interrupted: the loop never runs and allGranted stays true, yet
        // nothing should start.
        if (10 == requestCode) {
            boolean allGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED)
                    allGranted = false;
            }
            if (allGranted&&grantResults.length>0) {
                // ScreenTimerTask runs 500 ms later on the Timer's own background thread, not on
                // the UI thread, and each grant makes a new Timer.
                new Timer().schedule(new ScreenTimerTask(0,this), 500);
            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Expects the host to be an AppCompatActivity whose action bar has a custom view holding
        // navTitleTextView, navBackButton, navScanButton and navMoreButton. Only the case of a
        // null action bar is checked.
        ActionBar ab = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (ab != null) {
            TextView tv =  ab.getCustomView().findViewById(R.id.navTitleTextView);
            tv.setText(R.string.guanyuantitle);

            ImageButton backNavButton =ab.getCustomView().findViewById(R.id.navBackButton);
            backNavButton.setVisibility(View.GONE);

            Button btnLeft = ab.getCustomView().findViewById(R.id.navScanButton);
            btnLeft.setVisibility(View.GONE);

            Button btnRight = ab.getCustomView().findViewById(R.id.navMoreButton);
            btnRight.setVisibility(View.GONE);
            // HomeFragment.updateSelectionToolbar sets its own listeners on navMoreButton. Where
            // both fragments use this action bar, the button is hidden here and given a listener
            // that does nothing.
            btnRight.setOnClickListener(new EmptyClickListener());

        }
    }


    /**
     * 关闭加载对话框
     */
    public void dismissLoading() {
        // Does nothing while loadingDialog is null. Any exception thrown by dismiss is swallowed,
        // so callers need not check the dialog's state first.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Offers the PDFs under PdfApplication.pdfDir() as a single-choice dialog. If there are none,
     * only a toast is shown and no dialog opens. toolAction and title are passed on to
     * ItemActionListener.
     */
    public void showFileChooser(int toolAction,String title) {
        // 创建AlertDialog.Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.CustomDialog_Default);
        builder.setTitle(title);
        // 从app目录获取文件列表并显示给用户选择
        ArrayList fileList = PdfApplication.getInstance().listPdfs(PdfApplication.pdfDir());
        // An empty folder ends here with a toast, and the builder is dropped without being shown.
        if(fileList.isEmpty()){
            Toast.makeText(requireActivity(), R.string.guanyuantishi, Toast.LENGTH_SHORT).show();
            return;
        }
        // ItemActionListener receives fileList plus the index chosen among these names, so
        // relativePaths has to keep the order of fileList for the two to match.
        ArrayList<String> names=PdfApplication.relativePaths(fileList);
        String[] fileNames = names.toArray(new String[names.size()]);
        // A one-element array gives SingleChoiceListener a slot to write into, and
        // ItemActionListener is handed the same slot. It starts at 0, so the first file is
        // preselected and confirming without a tap picks it.
        int[] selectedFileIndex = {0};
        builder.setSingleChoiceItems(fileNames, selectedFileIndex[0], new SingleChoiceListener(selectedFileIndex,1));
        builder.setPositiveButton(R.string.guanyuanqueding, new ItemActionListener(this,fileList, selectedFileIndex, toolAction, title));
        builder.setNegativeButton(R.string.guanyuanquxiao,new CancelClickListener(1)); // close the chooser
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }


    /**
     * 显示加载对话框
     * 该方法首先关闭可能已经存在的加载对话框，然后创建一个新的加载对话框并显示
     */
    public void showLoading(){
        // Dismissing first means a second call cannot leave an earlier dialog open with no field
        // still pointing at it.
        dismissLoading();
        // 尝试显示加载对话框
        loadingDialog = new Dialog(requireActivity(),  R.style.theme_dialog_alert);
        loadingDialog.setContentView(R.layout.window_layout);
        ImageView imgLoading = loadingDialog.findViewById(R.id.iv_loading);
        // Glide.with(this) ties the GIF load to this fragment's lifecycle.
        Glide.with(this)
                .asGif().load(R.drawable.loading)
                .into(imgLoading);
        // Back presses and taps outside do not close it; only dismissLoading or a later
        // showLoading does.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Builds a one-field dialog for f and leaves the work to FileDialogClickListener. The cancel
     * button has a null listener, so pressing it only closes the dialog.
     */
    public void showRemovePasswordDialog(File f){
        // 创建 EditText 控件
        final EditText passwordInput = new EditText(requireActivity());
        new EditText(requireActivity());
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity(), R.style.CustomDialog_Default);
        dialogBuilder.setTitle(R.string.guanyuanshexiangtou);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        LinearLayout layout = new LinearLayout(requireActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(layoutParams);
        passwordInput.setHint(R.string.guanyuanguanbi);
        layout.addView(passwordInput);
        dialogBuilder.setView(layout);
        dialogBuilder.setCancelable(false);
        // FileDialogClickListener receives the file and the text field. The dialog is non-cancelable,
        // so it closes only through its buttons.
        dialogBuilder.setPositiveButton(R.string.guanyuanqueding, new FileDialogClickListener(this,f,passwordInput));
        dialogBuilder.setNegativeButton(R.string.guanyuanquxiao,null);
        dialogBuilder.show();

    }

    /**
     * hasPassword picks the title, the hints and whether a second field is shown. It is also
     * handed on to SetPasswordClickListener together with both fields and f.
     */
    public void showSetPasswordDialog(File f,boolean hasPassword){
        // 创建 EditText 控件
        final EditText passwordInput = new EditText(requireActivity());
        final EditText newPasswordInput = new EditText(requireActivity());
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity(), R.style.CustomDialog_Default);
        LinearLayout layout ;
        // A protected PDF gets two fields, its password and the new one. Otherwise only
        // passwordInput is shown, but newPasswordInput is still passed to SetPasswordClickListener
        // and stays empty.
        if(hasPassword){
            dialogBuilder.setTitle(R.string.guanyuanhuanhang);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layout = new LinearLayout(requireActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(layoutParams);
            passwordInput.setHint(R.string.guanyuanwancheng);
            layout.addView(passwordInput);
            newPasswordInput.setHint(R.string.guanyuanxiaofei);
            layout.addView(newPasswordInput);

        }else{ // single input:
            dialogBuilder.setTitle(2131886089);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layout = new LinearLayout(requireActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(layoutParams);
            passwordInput.setHint(R.string.guanyuanguanbi);
            layout.addView(passwordInput);
        }

        // layout is assigned in both branches, so it is always set by this point.
        dialogBuilder.setView(layout);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(R.string.guanyuanqueding, new  SetPasswordClickListener(this, hasPassword,passwordInput,newPasswordInput,f));
        dialogBuilder.setNegativeButton(R.string.guanyuanquxiao,null);
        dialogBuilder.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent d) {
        super.onActivityResult(requestCode, resultCode, d);
        // Request 12 is handled before the result-code check, so it runs for any result, including
        // cancel. Environment.isExternalStorageManager() is only called on Android 11 (API 30) and later.
        if(requestCode==12){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Environment.isExternalStorageManager();
            }
            return;
        }
        // All other request codes need RESULT_OK and a non-null Intent. A cancelled pick falls
        // through and does nothing.
        if (resultCode == Activity.RESULT_OK && d != null) {
            if (requestCode == 1001 ) {
                // Multi-select pickers fill ClipData. Items without a URI are skipped, and if none
                // remain the method returns before any loading dialog appears.
                if (d.getClipData() != null) { // many items:
                    ArrayList uriList = new ArrayList<>();
                    int count = d.getClipData().getItemCount();
                    for (int i = 0; i < count; i++) {
                        Uri u = d.getClipData().getItemAt(i).getUri();
                        if (u != null) uriList.add(u);
                    }
                    if (uriList.isEmpty()) return;
                    // The loading dialog is shown before the thread starts.
                    showLoading();
                    new DashboardImportThread(this, uriList,1).start();
                } else { // one:
                    // A single pick with no data leaves nothing to import.
                    if (d.getData() == null) return;
                    ArrayList uriList = new ArrayList<>();
                    Uri u = d.getData();
                    if (u != null) uriList.add(u);
                    if (uriList.isEmpty()) return;
                    showLoading();
                    new DashboardImportThread(this, uriList,1).start();
                }
            }else if(requestCode==13){

            }else if (requestCode == 100) {
                // Request 100 carries gallery images. If ClipData is present, several images were
                // picked; otherwise the single URI from getData is used.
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
                    // fileNames.size() is read before the add, so prefixes follow pick order. Two
                    // photos that are both cached as a.jpg become 0_a.jpg and 1_a.jpg.
                    String fileName = fileNames.size() + "_" + PdfApplication.copyUriToCache(this.requireActivity(), uri);
                    fileNames.add(fileName);
                    fileUriMap.put(fileName,uri);
                }
                showLoading();
                // PdfTaskThread gets the names in pick order plus the map back to each source URI.
                // The mode is 0 here and 2 in HomeFragment.
                new PdfTaskThread(this, fileNames,fileUriMap,0).start();
            }

        }
    }

    /**
     * registerForActivityResult has to run before the fragment is created, and the constructor
     * guarantees that. The photo picker is capped at PdfApplication.pickImageLimit() items, and
     * its result list goes to PickedUrisHandler in mode 0.
     */
    public DashboardFragment() {
        registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(PdfApplication.pickImageLimit()), new PickedUrisHandler(0, this));
    }

}
