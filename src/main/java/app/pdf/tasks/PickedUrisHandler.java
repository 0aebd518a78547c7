/*
 * Turns picked Uris into cached copies and starts an import worker for the host screen. Each Uri
 * is copied with copyUriToCache on the callback's thread, and the results are collected in picking
 * order. Only then is the loading state shown and the worker started: DashboardImportThread mode
 * 0, UriImportThread mode 0, or PdfTaskThread mode 5 on the activity's pageAdapter. All work after
 * the copies runs on that worker, not here.
 */
package app.pdf.tasks;

import android.net.Uri;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import app.pdf.PdfApplication;
import app.pdf.listeners.PageAdapter;

import com.norvinex.MpjexPdf.ui.PDFPagesActivity;
import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;
import com.norvinex.MpjexPdf.ui.home.HomeFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import gallelio.UriImportThread;

/**
 * The photo picker's result callback. onActivityResult casts target to DashboardFragment (kind
 * 0), HomeFragment (kind 1) or PDFPagesActivity (any other kind).
 */
public final class PickedUrisHandler implements ActivityResultCallback {
    public final int kind;
    public final Object target;

    public PickedUrisHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object pickerResult) {
        Object hostScreen = this.target;
        int kind = this.kind;
        // pickerResult must be a List of Uri. An empty list does nothing at all: no loading state and no
        // thread.
        List uris = (List) pickerResult;
        switch (kind) {
            case 0:
                DashboardFragment fragment = (DashboardFragment) hostScreen;
                fragment.getClass();
                if (!uris.isEmpty()) {
                    ArrayList cachedPaths = new ArrayList();
                    for (Uri pickedUri : (List<Uri>) uris) {
                        // Copies happen synchronously one by one, so a large selection delays
                        // showing the loading state.
                        cachedPaths.add(PdfApplication.copyUriToCache(fragment.requireActivity(), pickedUri));
                    }
                    fragment.showLoading();
                    // Receives the cached values, not the original Uris.
                    DashboardImportThread thread = new DashboardImportThread(fragment, cachedPaths, 0);
                    thread.start();
                    Log.d("PhotoPicker", "Number of items selected: " + uris.size());
                }
                break;
            case 1:
                HomeFragment fragment1 = (HomeFragment) hostScreen;
                fragment1.getClass();
                if (!uris.isEmpty()) {
                    ArrayList cachedPaths = new ArrayList();
                    for (Uri pickedUri : (List<Uri>) uris) {
                        cachedPaths.add(PdfApplication.copyUriToCache(fragment1.requireActivity(), pickedUri));
                    }
                    fragment1.showLoading();
                    // UriImportThread's constructor can throw IOException. In that case the trace
                    // is printed, no thread starts and the loading state shown above is left as
                    // is.
                    try {
                        UriImportThread thread = new UriImportThread(fragment1, cachedPaths, 0);
                        thread.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Logs the number of picked Uris, which equals the number of cache entries
                    // built above.
                    Log.d("PhotoPicker", "Number of items selected: " + uris.size());
                }
                break;
            default:
                PDFPagesActivity PDFPagesActivity = (PDFPagesActivity) hostScreen;
                PDFPagesActivity.getClass();
                if (!uris.isEmpty()) {
                    ArrayList cachedPaths = new ArrayList();
                    for (Uri pickedUri : (List<Uri>) uris) {
                        cachedPaths.add(PdfApplication.copyUriToCache(PDFPagesActivity, pickedUri));
                    }
                    PageAdapter adapter = PDFPagesActivity.pageAdapter;
                    // Loading is shown through the adapter's activity, the same screen that owns
                    // this adapter.
                    adapter.activity.showLoading();
                    // The third argument is null and mode 5 selects the task that handles a list
                    // of cached paths.
                    PdfTaskThread thread = new PdfTaskThread(adapter, cachedPaths, null, 5);
                    thread.start();
                    Log.d("PhotoPicker", "Number of items selected: " + uris.size());
                }
        }

    }
}
