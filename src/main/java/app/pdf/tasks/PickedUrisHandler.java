package app.pdf.tasks;

import android.content.ClipData;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import app.pdf.listeners.PageAdapter;

import com.norvinex.MpjexPdf.ui.PDFPagesActivity;
import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;
import com.norvinex.MpjexPdf.ui.home.HomeFragment;

import compatsupport.CompatHolder;
import dismiss.DismissCallback;
import input.CommitContentListener;
import inputcontent.ContentInfoSource;

import java.util.ArrayList;
import java.util.List;

import gallelio.HomeSyncThread;
import result.ResultCallback;
import target.DismissTarget;
import viewsupport.ContentBuilder;
import viewsupport.ContentPayload;
import viewsupport.LegacyContentBuilder;
import viewsupport.ViewHelper;

/**
 * Behaviour depends on kind and on how the object is used. handleResult casts target to
 * DashboardFragment (kind 0), HomeFragment (kind 1) or PDFPagesActivity (any other kind).
 * dismissCallback casts it to DismissTarget and commitContent casts it to View, so target must
 * match the callback in use.
 */
public final class PickedUrisHandler implements ResultCallback, CommitContentListener, DismissCallback {
    public final int kind;
    public final Object target;

    public PickedUrisHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void handleResult(Object obj) {
        Object object = this.target;
        int kind = this.kind;
        // obj must be a List of Uri. An empty list does nothing at all: no loading state and no
        // thread.
        List uris = (List) obj;
        switch (kind) {
            case 0:
                DashboardFragment fragment = (DashboardFragment) object;
                fragment.getClass();
                if (!uris.isEmpty()) {
                    ArrayList pathFiles = new ArrayList();
                    for (Uri file1 : (List<Uri>) uris) {
                        pathFiles.add(android.support.v4.media.session.a_2.K(fragment.k(), file1));
                    }
                    // Loading is shown before the worker starts, so it is already visible when the
                    // worker posts its result.
                    fragment.showLoading();
                    MediaSyncThread thread = new MediaSyncThread(fragment, pathFiles, 0);
                    thread.start();
                    Log.d("PhotoPicker", "Number of items selected: " + uris.size());
                }
                break;
            case 1:
                HomeFragment fragment1 = (HomeFragment) object;
                fragment1.getClass();
                if (!uris.isEmpty()) {
                    ArrayList pathFiles = new ArrayList();
                    for (Uri file1 : (List<Uri>) uris) {
                        pathFiles.add(android.support.v4.media.session.a_2.K(fragment1.k(), file1));
                    }
                    fragment1.showLoading();
                    HomeSyncThread thread = new HomeSyncThread(fragment1, pathFiles, 0);
                    thread.start();
                    Log.d("PhotoPicker", "Number of items selected: " + uris.size());
                }
                break;
            default:
                PDFPagesActivity PDFPagesActivity = (PDFPagesActivity) object;
                PDFPagesActivity.getClass();
                if (!uris.isEmpty()) {
                    ArrayList pathFiles = new ArrayList();
                    for (Uri file1 : (List<Uri>) uris) {
                        pathFiles.add(android.support.v4.media.session.a_2.K(PDFPagesActivity, file1));
                    }
                    PageAdapter adapter = PDFPagesActivity.pageAdapter;
                    adapter.activity.showLoading();
                    PdfTaskThread thread = new PdfTaskThread(adapter, pathFiles, null, 5);
                    thread.start();
                    Log.d("PhotoPicker", "Number of items selected: " + uris.size());
                }
        }

    }

    @Override
    public void dismissCallback() {
        ((DismissTarget) this.target).dismiss();
    }

    public boolean commitContent(CompatHolder holder, int i, Bundle bundle) {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean z = false;
        // Permission is requested only on API 25+ and only when bit 0 of i is set. If the request
        // throws, the content is rejected with false.
        if (sdkInt >= 25 && (i & 1) != 0) {
            try {
                ((ContentInfoSource) holder.impl).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Object info = ((ContentInfoSource) holder.impl).unwrap();
            // Copies the bundle so that adding the extra never changes the caller's Bundle. A null
            // bundle gets a fresh one.
            bundle = bundle == null ? new Bundle() : new Bundle(bundle);
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (Parcelable) info);
        }
        android.content.ClipData clipData = new ClipData(((ContentInfoSource) holder.impl).getDescription(), new ClipData.Item(((ContentInfoSource) holder.impl).getContentUri()));
        ContentInfoSource contentInfoCompat = (ContentInfoSource) holder.impl;
        ContentBuilder builder;
        // Both builders get the same clip and source value 2. Only the builder type depends on API
        // level 31.
        if (sdkInt >= 31) {
            builder = new CompatHolder(clipData, 2);
        } else {
            LegacyContentBuilder legacyBuilder = new LegacyContentBuilder();
            builder = legacyBuilder;
            legacyBuilder.clip = clipData;
            legacyBuilder.source = 2;
        }
        builder.setLinkUri(contentInfoCompat.getLinkUri());
        builder.setExtras(bundle);
        ContentPayload contentInfoCompat2 = builder.build();
        // Returns true only when receiveContent returns null, meaning no content was left over.
        if (ViewHelper.receiveContent((View) this.target, contentInfoCompat2) == null) {
            z = true;
        }
        return z;
    }
}
