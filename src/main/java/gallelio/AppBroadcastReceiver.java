/*
 * Reacts to one app-wide broadcast action for the screen object it was built with, and kind
 * chooses the reaction. Kind 0 treats target as a HomeFragment and kind 3 as a
 * FolderDetailActivity: each posts a ListLoadRunnable onto its refresh view so the reload runs on
 * that view's UI thread. Any other kind treats target as a NativePdfDetailActivity and finishes
 * it. Intents with a null or different action are ignored.
 */
package gallelio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.pdf.common.ListLoadRunnable;

import com.norvinex.MpjexPdf.ui.FolderDetailActivity;
import com.norvinex.MpjexPdf.ui.NativePdfDetailActivity;
import com.norvinex.MpjexPdf.ui.home.HomeFragment;

public final class AppBroadcastReceiver extends BroadcastReceiver {
    /**
     * Must be an instance of the class that kind expects, or the cast in onReceive throws
     * ClassCastException.
     */
    public final Object target;
    public final int kind;

    public AppBroadcastReceiver(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                // The null check comes first, so an intent without an action never reaches the
                // string comparison.
                if (intent.getAction() != null && "com.norvinex.pdfmpjex.pdf".equals(intent.getAction())) {
                    HomeFragment homeFragment = (HomeFragment) this.target;
                    homeFragment.swipeRefresh.post(new ListLoadRunnable(2, homeFragment));
                    return;
                }
                return;
            case 3:
                if (intent.getAction() != null && "com.norvinex.pdfmpjex.pdf".equals(intent.getAction())) {
                    FolderDetailActivity folderDetailActivity = (FolderDetailActivity) this.target;
                    folderDetailActivity.refreshLayout.post(new ListLoadRunnable(19, folderDetailActivity));
                    return;
                }
                return;
            default:
                if (intent.getAction() != null && "com.norvinex.pdfmpjex.pdf".equals(intent.getAction())) {
                    ((NativePdfDetailActivity) this.target).finish();
                    return;
                }
                return;
        }
    }
}
