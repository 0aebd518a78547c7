/*
 * Toolbar actions of the page editor, keyed by action code. They work on the PageAdapter's
 * selected, pages, removed and rotations collections. Delete and rotate change those collections
 * in place and redraw the grid. Code 0 and adding a blank page instead pass the adapter to a
 * PdfWorker thread, after showing the loading indicator. Adding photos opens the system image
 * picker with request code 100, and the last code opens the activity's file picker.
 */
package app.pdf.listeners;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.norvinex.MpjexPdf.R;
import com.norvinex.MpjexPdf.ui.PDFPagesActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.pdf.PdfApplication;

public final class PDFPagesActionListener implements View.OnClickListener {
    public final int action;
    public final PDFPagesActivity activity;

    public PDFPagesActionListener(PDFPagesActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        int messageId;
        PDFPagesActivity activity = this.activity;
        switch (action) {
            case 0:
                // Code 0 needs a selection and runs worker job 3 on it.
                if (activity.pageAdapter.selected.isEmpty()) {
                    Toast.makeText(activity.getApplication(), R.string.mp_please_select_a_file, Toast.LENGTH_SHORT).show();
                } else {
                    activity.showLoading();
                    PageAdapter adapter = activity.pageAdapter;
                    new PdfWorker(adapter, 3).start();
                }
                break;
            case 1:
                if (activity.pageAdapter.selected.isEmpty()) {
                    messageId = R.string.mp_please_select_a_file;
                } else if (activity.pageAdapter.pages.size() != activity.pageAdapter.selected.size()) {
                    PageAdapter adapter = activity.pageAdapter;
                    PdfApplication.myApplication.logEvent("pdf_mpjex_pages_delete");
                    ArrayList<Integer> selected = adapter.selected;
                    if (selected.isEmpty()) {
                        break;
                    } else {
                        Iterator<Integer> it = selected.iterator();
                        while (it.hasNext()) {
                            Integer page = it.next();
                            // remove gets the boxed Integer, so it drops the matching page number,
                            // not the element at that index. removed keeps each deleted page.
                            adapter.pages.remove(page);
                            adapter.removed.add(page);
                        }
                        adapter.updateTitle();
                        adapter.notifyDataSetChanged();
                    }
                    // Returning here skips the toast below, which only the empty-selection and
                    // all-pages cases reach.
                    return;
                } else {
                    messageId = R.string.mp_pdf_invalid;
                }
                Toast.makeText(activity.getApplication(), messageId, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                if (activity.pageAdapter.selected.isEmpty()) {
                    Toast.makeText(activity.getApplication(), R.string.mp_please_select_a_file, Toast.LENGTH_SHORT).show();
                } else {
                    PageAdapter adapter = activity.pageAdapter;
                    PdfApplication.myApplication.logEvent("pdf_mpjex_pages_rotate_left");
                    ArrayList<Integer> selected = adapter.selected;
                    if (!selected.isEmpty()) {
                        Iterator<Integer> it = selected.iterator();
                        while (it.hasNext()) {
                            Integer page = it.next();
                            HashMap<Integer, Integer> rotations = adapter.rotations;
                            // Turns add up per page in 90-degree steps and are never wrapped. Two
                            // left turns on a fresh page give -180, and a right turn after that
                            // gives -90.
                            rotations.put(page, rotations.containsKey(page) ? rotations.get(page) - 90 : -90);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 3:
                if (activity.pageAdapter.selected.isEmpty()) {
                    Toast.makeText(activity.getApplication(), R.string.mp_please_select_a_file, Toast.LENGTH_SHORT).show();
                } else {
                    PageAdapter adapter = activity.pageAdapter;
                    PdfApplication.myApplication.logEvent("pdf_mpjex_pages_rotate_right");
                    ArrayList<Integer> selected = adapter.selected;
                    if (!selected.isEmpty()) {
                        Iterator<Integer> it = selected.iterator();
                        while (it.hasNext()) {
                            Integer page = it.next();
                            HashMap<Integer, Integer> rotations = adapter.rotations;
                            rotations.put(page, rotations.containsKey(page) ? rotations.get(page) + 90 : 90);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 4: {
                PageAdapter adapter = activity.pageAdapter;

                PdfApplication.myApplication.logEvent("pdf_mpjex_pages_add_blank");
                adapter.activity.showLoading();
                // Adding a blank page needs no selection and starts worker job 0.
                new PdfWorker(adapter, 0).start();
                break;
            }
            case 5:
                PdfApplication.myApplication.logEvent("pdf_mpjex_pages_add_photos");
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // EXTRA_ALLOW_MULTIPLE lets the picker return several images. Request code 100
                // identifies this result in the activity.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                activity.startActivityForResult(intent, 100);
                break;
            default:
                activity.openFilePicker();
                break;
        }
    }
}
