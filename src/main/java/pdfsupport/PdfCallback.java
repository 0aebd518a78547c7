/*
 * Load error listener for the PDF viewer. It turns a password failure into a message for
 * NativePdfDetailActivity's handler, where the password prompt is handled.
 */
package pdfsupport;

import android.os.Message;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.norvinex.MpjexPdf.ui.NativePdfDetailActivity;
import com.shockwave.pdfium.PdfPasswordException;

/**
 * The viewer's load error listener. A password error sends what = 1 to the activity's uiHandler,
 * which then asks for the password; any other error is only logged.
 */
public final class PdfCallback implements OnErrorListener {
    public final int kind;
    public final Object target;

    public PdfCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onError(Throwable t) {
        // The cast runs before the error type is checked, so target must be a
        // NativePdfDetailActivity on every call, whatever kind says.
        NativePdfDetailActivity activity = (NativePdfDetailActivity) target;
        if (t instanceof PdfPasswordException) {
            // Going through uiHandler moves the prompt onto that handler's thread.
            Message msg = activity.uiHandler.obtainMessage();
            msg.what = 1;
            activity.uiHandler.sendMessage(msg);
        } else {
            t.printStackTrace();
        }
    }
}
