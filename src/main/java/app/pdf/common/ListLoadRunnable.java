/*
 * One Runnable type serves several callers: kind selects a branch and target holds the object that
 * branch needs, so the pair must match or run throws ClassCastException.
 */
package app.pdf.common;

import app.pdf.listeners.ExtractImagesAdapter;
import app.pdf.listeners.ImageAdapter;
import app.pdf.listeners.PageAdapter;

import com.norvinex.MpjexPdf.ui.FolderDetailActivity;
import com.norvinex.MpjexPdf.ui.home.HomeFragment;

/**
 * Work posted to a view or handler. kind picks what target is cast to: 2 refreshes the home list,
 * 19 the folder list, 18 loads the extracted images, 20 opens the page editor's file and any
 * other kind opens the page-to-image file.
 */
public final class ListLoadRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ListLoadRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                ((HomeFragment) target).onRefresh();
                break;
            case 19:
                ((FolderDetailActivity) target).onRefresh();
                break;
            case 18: {
                ExtractImagesAdapter adapter = (ExtractImagesAdapter) target;
                // The adapter reloads from the path it already stores, pdfPath.
                adapter.loadImagesFrom(adapter.pdfPath);
                break;
            }
            case 20: {
                PageAdapter adapter = (PageAdapter) target;
                adapter.open(adapter.path);
                break;
            }
            // Every other kind, unknown ones included, ends here, so target is always cast to
            // ImageAdapter for them.
            default: {
                ImageAdapter adapter = (ImageAdapter) target;
                adapter.open(adapter.path);
                break;
            }
        }
    }
}
