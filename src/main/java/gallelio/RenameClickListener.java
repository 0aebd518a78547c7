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

    public RenameClickListener(FileAdapter fileAdapter, EditText editText, File file, int i) {
        this.adapter = fileAdapter;
        this.nameField = editText;
        this.file = file;
        this.position = i;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        String path;
        // A blank or whitespace-only name shows a warning and renames nothing.
        if (this.nameField.getText().toString().trim().isEmpty()) {
            Toast.makeText(this.adapter.activity, R.string.warning_file_name_id, 0).show();
            return;
        }
        File file = this.file;
        String path2 = file.getPath();
        StringBuilder sb = new StringBuilder();
        // Keeps the directory up to the last '/' (char 47) and appends the trimmed name plus
        // ".pdf". For example, "/docs/a.pdf" renamed to "b" becomes "/docs/b.pdf", while a typed
        // "b.pdf" becomes "b.pdf.pdf".
        sb.append(path2.substring(0, path2.lastIndexOf(47)));
        sb.append("/");
        sb.append(this.nameField.getText().toString().trim());
        sb.append(".pdf");
        String sb2 = sb.toString();
        // folders are renamed without the .pdf extension
        if (file.isDirectory()) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(path2.substring(0, path2.lastIndexOf(47)));
            sb3.append("/");
            sb3.append(this.nameField.getText().toString().trim());
            path = sb3.toString();
        } else {
            path = sb2;
        }
        File file2 = new File(path);
        // The list entry and the view change only if renameTo succeeds. A failed rename gives no
        // feedback.
        if (file.renameTo(file2)) {
            this.adapter.files.set(this.position, file2);
            this.adapter.notifyDataSetChanged();
        }
    }
}
