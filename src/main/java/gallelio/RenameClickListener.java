/*
 * OK handler of the rename dialog. It builds a new path in the same parent directory from the
 * trimmed input and renames the entry on disk. Files always get a .pdf suffix and folders keep the
 * bare name, so input " report " turns /a/b/x.pdf into /a/b/report.pdf. The adapter row at
 * position is replaced and the list redrawn only when renameTo succeeds.
 */
package gallelio;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.norvinex.MpjexPdf.R;

import java.io.File;

public final class RenameClickListener implements DialogInterface.OnClickListener {
    public final EditText nameField;
    public final FileAdapter adapter;
    public final int position;
    public final File file;

    public RenameClickListener(FileAdapter fileAdapter, EditText newNameInput, File file, int rowPosition) {
        this.adapter = fileAdapter;
        this.nameField = newNameInput;
        this.file = file;
        this.position = rowPosition;
    }

    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        String path;
        // Whitespace-only input counts as empty: a toast is shown and nothing is renamed.
        if (this.nameField.getText().toString().trim().isEmpty()) {
            Toast.makeText(this.adapter.activity, R.string.warning_file_name_id, 0).show();
            return;
        }
        File file = this.file;
        String originalPath = file.getPath();
        StringBuilder sb = new StringBuilder();
        // Everything before the last '/' of the path is the parent directory, which the new name
        // is joined to.
        sb.append(originalPath.substring(0, originalPath.lastIndexOf(47)));
        sb.append("/");
        sb.append(this.nameField.getText().toString().trim());
        sb.append(".pdf");
        String renamedPdfPath = sb.toString();
        // folders are renamed without the .pdf extension
        if (file.isDirectory()) {
            StringBuilder folderPathBuilder = new StringBuilder();
            folderPathBuilder.append(originalPath.substring(0, originalPath.lastIndexOf(47)));
            folderPathBuilder.append("/");
            folderPathBuilder.append(this.nameField.getText().toString().trim());
            path = folderPathBuilder.toString();
        } else {
            path = renamedPdfPath;
        }
        File renamedFile = new File(path);
        if (file.renameTo(renamedFile)) {
            // position was captured when the dialog opened, so it must still point at this entry's
            // row.
            this.adapter.files.set(this.position, renamedFile);
            this.adapter.notifyDataSetChanged();
        }
    }
}
