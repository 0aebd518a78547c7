/*
 * Wraps two back-navigation platform calls: one casts an object to a back callback, the other
 * registers a callback at overlay priority.
 */
package app.pdf;

import android.annotation.SuppressLint;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackCallbackCompat {
    @SuppressLint("NewApi")
    public static OnBackInvokedCallback toBackCallback(final Object state) {
        return (OnBackInvokedCallback) state;
    }

    @SuppressLint("NewApi")
    public static void registerBackCallback(final OnBackInvokedDispatcher dispatcher,
                                            final OnBackInvokedCallback listener) {
        // Overlay priority puts this callback ahead of default-priority ones.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, listener);
    }
}
