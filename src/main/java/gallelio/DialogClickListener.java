/*
 * One dialog-button listener shared by several screens, where kind picks the action and fixes the
 * class that target must be, since each branch casts it. Kind 0 passes a new-folder request to a
 * FileAdapter's listener. Kinds 1 and 5 ask the target activity to request permission or to check
 * permission and load. Kinds 2, 3, 4 and the default cancel the dialog and then finish the
 * activity reached through target.
 */
package gallelio;

import android.content.DialogInterface;

import app.pdf.listeners.ExtractImagesAdapter;
import app.pdf.listeners.ImageAdapter;
import app.pdf.listeners.PageAdapter;

import com.norvinex.MpjexPdf.ui.ExtractImagesActivity;
import com.norvinex.MpjexPdf.ui.NativePdfDetailActivity;
import com.norvinex.MpjexPdf.ui.PDFtoImagesActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public DialogClickListener(int clickKind, Object clickTarget) {
        this.kind = clickKind;
        this.target = clickTarget;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        switch (this.kind) {
            case 0:
                ((FileAdapter) this.target).listener.onNewFolderRequested();
                return;
            case 1:
                int i2 = ExtractImagesActivity.DEFAULT_VALUE;
                ((ExtractImagesActivity) this.target).requestStoragePermission();
                return;
            case 2:
                // Cancelling happens before finish, so the dialog is closed before its host
                // activity ends.
                dialogInterface.cancel();
                ((ExtractImagesAdapter) this.target).activity.finish();
                return;
            case 3:
                dialogInterface.cancel();
                ((NativePdfDetailActivity) this.target).finish();
                return;
            case 4:
                dialogInterface.cancel();
                ((PageAdapter) this.target).activity.finish();
                return;
            case 5:
                int i3 = PDFtoImagesActivity.DEFAULT_FLAG;
                ((PDFtoImagesActivity) this.target).checkPermissionAndLoad();
                return;
            default:
                dialogInterface.cancel();
                ((ImageAdapter) this.target).activity.finish();
                return;
        }
    }
}
