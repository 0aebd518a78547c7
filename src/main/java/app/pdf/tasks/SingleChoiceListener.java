/*
 * Records the index of the tapped choice into selection[0] for whoever shares that array, such as
 * the compression confirm button. Every mode value runs the same assignment, so mode does not
 * change behaviour.
 */
package app.pdf.tasks;

import android.content.DialogInterface;

public final class SingleChoiceListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * One-element array shared by reference with the dialog's owner, so later readers see the last
     * tap.
     */
    public final int[] selection;

    public SingleChoiceListener(int[] selection, int mode) {
        this.mode = mode;
        this.selection = selection;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0 :
                selection[0] = which;
                break;
            case 1 :
                selection[0] = which;
                break;
            case 2 :
                selection[0] = which;
                break;
            default :
                selection[0] = which;
                break;
        }
    }
}
