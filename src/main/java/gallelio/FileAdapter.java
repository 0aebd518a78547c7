/*
 * Backs a RecyclerView listing the entries of one directory, newest first, and carries the per-row
 * actions. reloadFiles fills files from rootPath, and the view-type, create and bind methods turn
 * each File into a folder row or a file row. selectionMode and selected are shared with the row
 * holders and HomeClickListener: holders toggle entries in selected, and binding shows a checkbox
 * in place of the more button while selectionMode is on. Delete, rename, move and share work
 * either on a row position or on selected, and some of them report back through listener.
 */
package gallelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Parcelable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.pdf.PdfApplication;
import app.pdf.tasks.CancelClickListener;
import app.pdf.tasks.FileDialogClickListener;
import app.pdf.tasks.SingleChoiceListener;

import com.norvinex.MpjexPdf.R;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

public final class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    /**
     * Current rows in display order. Holder positions index into it, and rename, delete and reload
     * change it in place.
     */
    public final ArrayList<File> files;
    public final FileActionListener listener;
    /**
     * Directory whose direct children become files, read only by reloadFiles.
     */
    public final String rootPath;
    /**
     * Read on every bind, so after changing it the caller needs notifyDataSetChanged before rows
     * switch between checkbox and more button.
     */
    public boolean selectionMode;
    /**
     * Entries picked in selection mode. Membership uses File.equals, which compares paths, so an
     * entry stays selected across reloads while its path is unchanged.
     */
    public final HashSet<File> selected = new HashSet<>();

    public FileAdapter(Activity activity, FileActionListener listener, String rootDirPath) {
        this.selectionMode = false;
        this.rootPath = rootDirPath;
        this.activity = activity;
        this.files = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.files.size();
    }

    /**
     * View type 1 means a directory and 0 anything else. onCreateViewHolder builds the matching
     * holder, and onBindViewHolder relies on that holder class.
     */
    @Override
    public final int getItemViewType(int position) {
        File file = (File) this.files.get(position);
        if (file.isDirectory()) {
            return 1;
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String formatted;
        View moreButton;
        File file = (File) this.files.get(position);
        // The holder class, set in onCreateViewHolder from the view type, picks the branch: file
        // rows show size and date, folder rows only the date.
        boolean isFile = holder instanceof FileViewHolder;
        HashSet set = this.selected;
        Activity activity = this.activity;
        if (isFile) {
            FileViewHolder fileViewHolder = (FileViewHolder) holder;
            fileViewHolder.nameText.setText(file.getName());
            String sizeText = Formatter.formatShortFileSize(activity, file.length());
            Date date = new Date(file.lastModified());
            StringBuilder sb = new StringBuilder();
            sb.append(sizeText);
            sb.append("  ");
            // Style 3 is DateFormat.SHORT for both date and time, so the detail reads as the short
            // size, two spaces, then the short date and time.
            formatted = DateFormat.getDateTimeInstance(3, 3).format(date);
            sb.append(formatted);
            fileViewHolder.detailText.setText(sb.toString());
            ImageView imageView = fileViewHolder.selectCheckbox;
            // 0 is View.VISIBLE and 8 is View.GONE, so the checkbox takes up space only while
            // selecting.
            imageView.setVisibility(this.selectionMode ? 0 : 8);
            // A selected row gets the filled checkbox tinted with the dark primary colour, and any
            // other row gets the blank box in light green.
            if (set.contains(file)) {
                ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.colorPrimaryDark)));
                imageView.setImageResource(R.drawable.checkbox_active);
            } else {
                ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.holo_green_light)));
                imageView.setImageResource(R.drawable.checkbox_blank_un_active);
            }
            moreButton = fileViewHolder.moreButton;
        } else {
            FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
            folderViewHolder.nameText.setText(file.getName());
            Formatter.formatShortFileSize(activity, file.length());
            Date folderDate = new Date(file.lastModified());
            String dateText = DateFormat.getDateTimeInstance(3, 3).format(folderDate);
            folderViewHolder.detailText.setText(dateText);
            ImageView folderCheckbox = folderViewHolder.selectCheckbox;
            folderCheckbox.setVisibility(this.selectionMode ? 0 : 8);
            if (set.contains(file)) {
                ImageViewCompat.setImageTintList(folderCheckbox, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.colorPrimaryDark)));
                folderCheckbox.setImageResource(R.drawable.checkbox_active);
            } else {
                ImageViewCompat.setImageTintList(folderCheckbox, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.holo_green_light)));
                folderCheckbox.setImageResource(R.drawable.checkbox_blank_un_active);
            }
            moreButton = folderViewHolder.moreButton;
        }
        // the menu button is hidden while selecting
        moreButton.setVisibility(this.selectionMode ? 8 : 0);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int rowViewType) {
        // Directories use the list layout and files the grid layout, matching the type from getItemViewType().
        if (rowViewType == 1) {
            return new FolderViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pdf_file_list, viewGroup, false));
        }
        return new FileViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pdf_file_grid, viewGroup, false));
    }

    /**
     * Rebuilds files from the direct children of rootPath, ordered by SortComparator kind 0 so the
     * most recently modified comes first, then redraws every row. Clearing first keeps entries
     * from an earlier pass out of the list.
     */
    public final void reloadFiles() {
        ArrayList shownFiles = this.files;
        shownFiles.clear();
        // listFiles gives no guaranteed order, which is why the sort follows.
        File[] dirEntries = new File(this.rootPath).listFiles();
        Arrays.sort(dirEntries, new SortComparator(0));
        for (File file : dirEntries) {
            shownFiles.add(file);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the entry from files and then from disk. A directory is emptied depth-first before
     * its own delete, because File.delete only removes empty directories. Children also go through
     * files.remove, which leaves files unchanged when they are not listed. The method does not
     * notify the adapter, so callers must do that afterwards.
     */
    public final void deleteRecursive(File fileOrDirectory) {
        this.files.remove(fileOrDirectory);
        if (fileOrDirectory.isDirectory()) {
            for (File file : fileOrDirectory.listFiles()) {
                deleteRecursive(file);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Offers every folder under the PDF root as a target for the row's entry. It resets
     * PdfApplication's shared folders list, calls collectFolders on pdfDir(), and reads the result
     * back from folders. It then maps the folders to relative-path labels and preselects the
     * folder that holds the entry.
     */
    public final void showMoveDialog(int rowPosition) {
        File file = (File) this.files.get(rowPosition);
        String name = file.getName();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, 2131951627);
        builder.setTitle(name);
        int currentFolderIndex = 0;
        PdfApplication.getInstance().folders = new ArrayList();
        PdfApplication.getInstance().getClass();
        PdfApplication.collectFolders(PdfApplication.pdfDir());
        ArrayList folderList = PdfApplication.getInstance().folders;
        ArrayList paths = PdfApplication.relativePaths(folderList);
        String[] folderLabels = (String[]) paths.toArray(new String[paths.size()]);
        // preselect the folder that currently holds the file
        Iterator folderIterator = folderList.iterator();
        while (folderIterator.hasNext()) {
            // A folder matches when its path plus "/" plus the entry name equals the entry's path.
            // With no match the index ends at folderList.size(), so for three folders it would be
            // 3.
            String candidatePath = ((File) folderIterator.next()).getAbsolutePath() + "/" + file.getName();
            if (candidatePath.equals(file.getAbsolutePath())) {
                break;
            } else {
                currentFolderIndex++;
            }
        }
        // A one-element array lets the single-choice listener write the pick and the OK listener
        // read it later, because both hold the same array instance.
        int[] chosenIndex = {currentFolderIndex};
        builder.setSingleChoiceItems(folderLabels, chosenIndex[0], new SingleChoiceListener(chosenIndex, 2));
        builder.setPositiveButton(R.string.ok, new FileDialogClickListener(folderList, chosenIndex, file));
        builder.setNegativeButton(R.string.cancel, new CancelClickListener(3));
        // The neutral button uses DialogClickListener kind 0, which only calls
        // listener.onNewFolderRequested.
        builder.setNeutralButton(R.string.btn_create, new DialogClickListener(0, this));
        builder.create().show();
    }

    /**
     * Prefills an EditText and opens a rename dialog whose OK button hands the input, file and row
     * position to RenameClickListener. Folders show their full name. Names ending in .pdf drop
     * their last 4 characters, so "notes.pdf" shows "notes". Any other file starts with an empty
     * field.
     */
    public final void showRenameDialog(int rowPosition) {
        File file = (File) this.files.get(rowPosition);
        String name = file.getName();
        EditText newNameInput = new EditText(this.activity);
        if (file.isDirectory()) {
            String dirName = file.getName();
            newNameInput.setText(dirName);
        } else if (name.endsWith(".pdf")) {
            String pdfBaseName = name.substring(0, name.length() - 4);
            newNameInput.setText(pdfBaseName);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, 2131951627);
        builder.setTitle(R.string.rename);
        builder.setView(newNameInput);
        // Back presses and outside taps do not close the dialog; only OK or Cancel do.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new RenameClickListener(this, newNameInput, file, rowPosition));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Collects the files to share from selected. A folder adds whatever PdfApplication.listPdfs
     * returns for it, and a plain file counts only when its name ends in .pdf. If nothing
     * qualifies, a toast is shown, so shareFiles is never reached with an empty list.
     */
    public final void shareSelected() {
        ArrayList list = new ArrayList();
        for (File file : this.selected) {
            if (file.isDirectory()) {
                ArrayList folderPdfs = PdfApplication.listPdfs(file);
                if (!folderPdfs.isEmpty()) {
                    list.addAll(folderPdfs);
                }
            } else {
                PdfApplication pdfApplication = PdfApplication.instance;
                if (!file.isDirectory() && file.getName().endsWith(".pdf")) {
                    list.add(file);
                }
            }
        }
        if (list.isEmpty()) {
            // Toast duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.activity, R.string.no_pdf_file, 0).show();
        } else {
            shareFiles(list);
        }
    }

    /**
     * Shares one row. A folder shares its listPdfs result, or shows a toast when that is empty.
     * Any other file is shared as it is, without checking its extension.
     */
    public final void shareFile(int rowPosition) {
        File file = (File) this.files.get(rowPosition);
        if (file.isDirectory()) {
            ArrayList folderPdfs = PdfApplication.listPdfs(file);
            if (folderPdfs.isEmpty()) {
                Toast.makeText(this.activity, R.string.no_pdf_file, 0).show();
                return;
            } else {
                shareFiles(folderPdfs);
                return;
            }
        }
        ArrayList singleFileList = new ArrayList();
        singleFileList.add(file);
        shareFiles(singleFileList);
    }

    /**
     * Turns each File into a content URI through FileProvider with the app's authority, wraps the
     * URIs in one share intent and starts it through a chooser. The list must hold at least one
     * file, since a single URI is read with get(0).
     */
    public final void shareFiles(ArrayList files) {
        ArrayList contentUris = new ArrayList();
        Iterator it = files.iterator();
        while (it.hasNext()) {
            contentUris.add(FileProvider.getUriForFile(this.activity, "com.norvinex.MpjexPdf.fileprovider", (File) it.next()));
        }
        Intent intent = new Intent();
        // The action and the extra form go together: SEND_MULTIPLE carries EXTRA_STREAM as a list,
        // while SEND carries one Parcelable.
        intent.setAction(contentUris.size() > 1 ? "android.intent.action.SEND_MULTIPLE" : "android.intent.action.SEND");
        if (contentUris.size() > 1) {
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", contentUris);
        } else {
            intent.putExtra("android.intent.extra.STREAM", (Parcelable) contentUris.get(0));
        }
        // grant read and write access to the receiving app
        intent.addFlags(3);
        // The MIME type is application/pdf even for a non-PDF file shared through shareFile.
        intent.setType("application/pdf");
        Activity activity = this.activity;
        activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.title_sharefiles)));
    }
}
