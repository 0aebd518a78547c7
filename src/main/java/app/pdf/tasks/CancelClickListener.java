/*
 * Dismisses an AlertDialog button press by cancelling the dialog. Every mode value, including any
 * unlisted one, runs the same cancel, so mode only tells instances apart and changes no behaviour.
 */
package app.pdf.tasks;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public CancelClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (mode) {
            case 0 :
                dialog.cancel();
                break;
            case 1 :
                dialog.cancel();
                break;
            case 2 :
                dialog.cancel();
                break;
            case 3 :
                dialog.cancel();
                break;
            case 4 :
                dialog.cancel();
                break;
            default :
                dialog.cancel();
                break;
        }
    }
}
