/*
 * Only an intent action is sent, with no extras, so receivers can't see kind.
 * PdfApplication.mainActivity must be set, because it is the context handed to
 * LocalBroadcastManager.
 */
package app.pdf.actions;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.pdf.PdfApplication;

/**
 * Runs after the page editor closes: sends the app's local broadcast so the file lists refresh.
 * kind tells which save finished; every kind does the same.
 */
public final class DelayedAction implements Runnable {
    public final int kind;

    public DelayedAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        LocalBroadcastManager.getInstance(PdfApplication.mainActivity).sendBroadcast(new Intent("com.norvinex.pdfmpjex.pdf"));
    }
}
