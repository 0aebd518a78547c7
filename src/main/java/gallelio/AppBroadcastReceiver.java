package gallelio;

import J1.B_2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norvinex.MpjexPdf.ui.FolderDetailActivity;
import com.norvinex.MpjexPdf.ui.NativePdfDetailActivity;
import com.norvinex.MpjexPdf.ui.home.HomeFragment;

/**
 * One receiver class serves several targets. kind decides what target is cast to and what a
 * broadcast does.
 */
public final class AppBroadcastReceiver extends BroadcastReceiver {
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
                // Kinds 0, 3 and the default react only to the app's own action string and ignore
                // every other intent.
                if (intent.getAction() != null && "com.norvinex.pdfmpjex.pdf".equals(intent.getAction())) {
                    HomeFragment homeFragment = (HomeFragment) this.target;
                    // The refresh is posted to the view so it runs on the UI thread after the
                    // current frame's work.
                    homeFragment.swipeRefresh.post(new A0.a_2(2, homeFragment));
                    return;
                }
                return;
            case 1:
                N0.c_2 monitor = (N0.c_2) this.target;
                // The old state is kept so the listener runs only when connectivity actually
                // changes.
                boolean z = monitor.c;
                monitor.c = N0.c_2.d(context);
                if (z != ((N0.c_2) this.target).c) {
                    // Level 3 is Log.DEBUG, so the message appears only when that tag is loggable
                    // at debug.
                    if (Log.isLoggable("ConnectivityMonitor", 3)) {
                        Log.d("ConnectivityMonitor", "connectivity changed, isConnected: " + ((N0.c_2) this.target).c);
                    }
                    N0.c_2 monitor2 = (N0.c_2) this.target;
                    B_2 listener = monitor2.b;
                    // On becoming connected, e() on listener.b runs while holding listener.c's
                    // monitor. Losing connectivity triggers nothing further.
                    if (monitor2.c) {
                        synchronized (((com.bumptech.glide.i) listener.c)) {
                            ((N0.j_2) listener.b).e();
                        }
                        return;
                    }
                    listener.getClass();
                    return;
                }
                return;
            case 2:
                ((L1.b_2) this.target).n();
                return;
            case 3:
                if (intent.getAction() != null && "com.norvinex.pdfmpjex.pdf".equals(intent.getAction())) {
                    FolderDetailActivity folderDetailActivity = (FolderDetailActivity) this.target;
                    folderDetailActivity.refreshLayout.post(new A0.a_2(19, folderDetailActivity));
                    return;
                }
                return;
            default:
                // The detail screen closes on the app's broadcast.
                if (intent.getAction() != null && "com.norvinex.pdfmpjex.pdf".equals(intent.getAction())) {
                    ((NativePdfDetailActivity) this.target).finish();
                    return;
                }
                return;
        }
    }
}
