/*
 * Handles a dialog's button click for several dialogs, with actionType picking the dialog. target
 * is the screen or adapter that opened it, and input holds the dialog's data: a file list for type
 * 0, and an EditText for every other type. Types 1 and 3 create a folder and then reload a list.
 * Types 2, 4, 5 and 6 start a PdfTaskThread with the typed password and a mode number. Type 0
 * checks the file count before starting a StorageTask, and the default case loads a URL in a web
 * view.
 */
package app.pdf.tasks;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.pdf.PdfApplication;
import app.pdf.common.ListLoadRunnable;
import app.pdf.listeners.ExtractImagesAdapter;
import app.pdf.listeners.ImageAdapter;
import app.pdf.listeners.PageAdapter;
import com.norvinex.MpjexPdf.ui.FolderDetailActivity;
import com.norvinex.MpjexPdf.ui.NativePdfDetailActivity;
import com.norvinex.MpjexPdf.ui.WebDetailActivity;
import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;
import com.norvinex.MpjexPdf.ui.home.HomeFragment;
import com.bumptech.glide.Glide;
import com.norvinex.MpjexPdf.R;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;

public final class DialogClickListener implements DialogInterface.OnClickListener
{
	public final int actionType;
	public final Object target;
	public final Object input;
	/**
	 * target and input are stored untyped, and each case casts them. A pair that doesn't match
	 * actionType throws ClassCastException when the button is clicked.
	 */
	public DialogClickListener(Object target, int actionType, Object input) {

		this.actionType = actionType;
		this.target = target;
		this.input = input;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		switch (this.actionType) {
			case 0: {
				ArrayList<File> files = (ArrayList) this.input;
				DashboardFragment frag = (DashboardFragment) this.target;
				// With 0 or 1 files only a toast shows. With 2 or more, loading shows and the task
				// starts.
				if (files.size() < 2) {
					Toast.makeText(frag.requireActivity(), R.string.minimum_2_pdf, Toast.LENGTH_SHORT).show();
				} else {
					frag.showLoading();
					// The task is given this listener, whose input holds the file list and whose
					// target holds the fragment.
					StorageTask mergeTask = new StorageTask(0, this);
					mergeTask.start();
				}
				// The dialog is dismissed on both branches, including when the count is too small.
				dialog.dismiss();
				break;
			}
			case 1: {
				// Trimming turns "  a " into "a", and a name of only spaces becomes empty and gets
				// the blank-name toast.
				String folderName = ((EditText) this.input).getText().toString().trim();
				HomeFragment frag2 = (HomeFragment) this.target;
				frag2.getClass();
				if (folderName.isEmpty()) {
					Toast.makeText(frag2.requireActivity(), R.string.tip_name_not_blank, Toast.LENGTH_SHORT).show();
				} else {
					PdfApplication pdfApplication2 = PdfApplication.getInstance();
					FragmentActivity host = frag2.requireActivity();
					PdfApplication pdfApplication3 = PdfApplication.getInstance();
					pdfApplication3.getClass();
					// The folder is made directly under PdfApplication.pdfDir(). Because mkdirs
					// also creates parents, a name like "a/b" makes both levels.
					File folder = new File(PdfApplication.pdfDir(), folderName);
					pdfApplication2.getClass();
					// An existing name gets a toast and nothing is created. The list reload below
					// runs in both cases.
					if (folder.exists()) {
						Toast.makeText(host, 2131886335, Toast.LENGTH_SHORT).show();
					} else {
						folder.mkdirs();
					}
					// The reload is posted to swipeRefresh's message queue, so it runs on the main
					// thread after this click returns.
					frag2.swipeRefresh.post(new ListLoadRunnable(2, frag2));
				}
				break;
			}
			case 2: {
				// Unlike type 4, this type dismisses the password dialog before showing the
				// adapter's loading view.
				dialog.dismiss();
				ExtractImagesAdapter extractAdapter = (ExtractImagesAdapter) this.target;
				File lockedPdf = new File(extractAdapter.pdfPath);
				// Passwords are passed untrimmed, unlike folder names.
				String enteredPassword = ((EditText) this.input).getText().toString();
				extractAdapter.activity.showLoadingDialog();
				// Mode 3 is used for this adapter. Types 4, 5 and 6 pass modes 4, 6 and 7 with
				// their own targets.
				PdfTaskThread unlockTask = new PdfTaskThread(extractAdapter, lockedPdf, enteredPassword, 3);
				unlockTask.start();
				break;
			}
			case 3: {
				// Same rules as type 1, but the new folder goes under activity2.folderPath and the
				// reload uses ListLoadRunnable 19.
				String subfolderName = ((EditText) this.input).getText().toString().trim();
				FolderDetailActivity activity2 = (FolderDetailActivity) this.target;
				activity2.getClass();
				if (subfolderName.isEmpty()) {
					Toast.makeText(activity2, 2131886334, Toast.LENGTH_SHORT).show();
				} else {
					PdfApplication pdfApplication3 = PdfApplication.getInstance();
					File currentFolder = new File(activity2.folderPath);
					pdfApplication3.getClass();
					File newFolder = new File(currentFolder, subfolderName);
					if (newFolder.exists()) {
						Toast.makeText(activity2, 2131886335, Toast.LENGTH_SHORT).show();
					} else {
						newFolder.mkdirs();
					}
					activity2.refreshLayout.post(new ListLoadRunnable(19, activity2));
				}
				break;
			}
			case 4: {
				NativePdfDetailActivity activity = (NativePdfDetailActivity) this.target;
				File pdfFile = new File(activity.pdfPath);
				String enteredPassword = ((EditText) this.input).getText().toString();
				// Any existing loading dialog is closed first, so only the new one stays on
				// activity.loadingDialog.
				activity.dismissLoadingDialog();
				// Replaces any current loading dialog with a non-cancelable one before the
				// PdfTaskThread starts, so the user cannot close it while the task runs.
				Dialog newLoadingDialog = new Dialog(activity, 2131952755);
				activity.loadingDialog = newLoadingDialog;
				newLoadingDialog.setContentView(2131492999);
				ImageView image = (ImageView) activity.loadingDialog.findViewById(2131296515);
				Glide.with(activity).asGif().load(R.drawable.loading).into(image);
				activity.loadingDialog.setCancelable(false);
				activity.loadingDialog.show();
				PdfTaskThread unlockTask = new PdfTaskThread(activity, pdfFile, enteredPassword, 4);
				unlockTask.start();
				break;
			}
			case 5: {
				dialog.dismiss();
				// Same steps as type 2, for a PageAdapter with mode 6.
				PageAdapter pageAdapter = (PageAdapter) this.target;
				File lockedPdf = new File(pageAdapter.path);
				String enteredPassword = ((EditText) this.input).getText().toString();
				pageAdapter.activity.showLoading();
				PdfTaskThread unlockTask = new PdfTaskThread(pageAdapter, lockedPdf, enteredPassword, 6);
				unlockTask.start();
				break;
			}
			case 6: {
				dialog.dismiss();
				// Same steps as type 2, for an ImageAdapter with mode 7.
				ImageAdapter imageAdapter = (ImageAdapter) this.target;
				File lockedPdf = new File(imageAdapter.path);
				String enteredPassword = ((EditText) this.input).getText().toString();
				imageAdapter.activity.showLoading();
				PdfTaskThread unlockTask = new PdfTaskThread(imageAdapter, lockedPdf, enteredPassword, 7);
				unlockTask.start();
				break;
			}
			// Covers every actionType above 6. The target must be a WebDetailActivity.
			default: {
				String url = ((EditText) this.input).getText().toString().trim();
				// An empty or blank entry shows a toast and reopens the URL dialog through
				// showUrlEditDialog.
				if (url.equals("")) {
					Context appContext = ((WebDetailActivity) this.target).getApplicationContext();
					WebDetailActivity activity = (WebDetailActivity) this.target;
					Toast.makeText(appContext, 2131886336, Toast.LENGTH_SHORT).show();
					activity.showUrlEditDialog();
				} else {
					WebDetailActivity webActivity = (WebDetailActivity) this.target;
					if (url.startsWith("http")) {
						webActivity.webView.loadUrl(url);
					} else {
						webActivity.webView.loadUrl("https://" + url);
					}
				}
				break;
			}
		}
	}

}
