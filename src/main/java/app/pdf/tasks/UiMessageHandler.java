/*
 * Receives result codes in message.what and acts on the screen or adapter stored in owner, with
 * handlerType picking the owner's type. Each branch closes the owner's loading view and then,
 * depending on the code, shows a toast, reopens a password prompt, reloads a list, or opens a
 * file. Messages run on the Looper passed in, so the UI calls here need the main looper. For type
 * 0, message.obj carries the chosen PDF File.
 */
package app.pdf.tasks;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.pdf.PdfApplication;
import app.pdf.actions.DelayedAction;
import app.pdf.common.ListLoadRunnable;
import app.pdf.listeners.ExtractImagesAdapter;
import app.pdf.listeners.ImageAdapter;
import app.pdf.listeners.PageAdapter;
import com.norvinex.MpjexPdf.R;
import com.norvinex.MpjexPdf.ui.ExtractImagesActivity;
import com.norvinex.MpjexPdf.ui.NativePdfDetailActivity;
import com.norvinex.MpjexPdf.ui.PDFPagesActivity;
import com.norvinex.MpjexPdf.ui.PDFtoImagesActivity;
import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;
import com.norvinex.MpjexPdf.ui.home.HomeFragment;
import com.norvinex.MpjexPdf.ui.notifications.NotificationsFragment;

import androidx.appcompat.app.ActionBar;

import java.io.File;

public final class UiMessageHandler extends Handler
{
	public final int handlerType;
	public Object owner;
	/**
	 * handlerType is fixed at construction and never changes. owner is not final.
	 */
	public UiMessageHandler(Object owner, Looper looper, int handlerType) {
		super(looper);
		this.handlerType = handlerType;
		this.owner = owner;
	}
	@Override
	public final void handleMessage(Message message) {

		// Values 3 and 4, and any value above 7, fall to the default case, which expects an
		// ImageAdapter owner.
		switch (this.handlerType) {
			case 0: {
				int what = message.what;
				DashboardFragment frag = (DashboardFragment) this.owner;
				// Codes 1 and 11 go straight to the completion path; 5 and 6 open the create
				// dialog and stop; 7 asks for the password again and stops; anything else, as a
				// worker's failure 0, only closes the loading dialog.
				if ((what != 1) && (what != 11)) {
					if (what == 5) {
						// Codes 5, 6 and 7 need a File in message.obj. Other codes ignore it.
						File chosenPdf = (File) message.obj;
						frag.showSetPasswordDialog(chosenPdf, true);
						frag.dismissLoading();
						break;
					}
					if (what == 6) {
						File chosenPdf = (File) message.obj;
						frag.showSetPasswordDialog(chosenPdf, false);
						frag.dismissLoading();
						break;
					}
					if (what != 7) {
						frag.dismissLoading();
						break;
					}
					Toast.makeText(frag.requireActivity().getApplicationContext(), R.string.password_wrong, Toast.LENGTH_LONG).show();
					File chosenPdf = (File) message.obj;
					frag.showRemovePasswordDialog(chosenPdf);
					frag.dismissLoading();
					break;
				}
				// Reached for 1 and 11 only.
				frag.dismissLoading();
				Toast.makeText(frag.requireActivity(), R.string.success_done, Toast.LENGTH_SHORT).show();
				// After success, the bottom navigation switches to the home tab through the static
				// PdfApplication.mainActivity, which must already be set.
				PdfApplication.mainActivity.bottomNav.setSelectedItemId(R.id.navigation_home);

				break;
			}
			case 1: {
				int what = message.what;
				HomeFragment frag2 = (HomeFragment) this.owner;
				if (what == 1) {
					frag2.getClass();
					// Any exception from dismissing the dialog is swallowed, so the toast and the
					// list reload still run.
					try {
						Dialog load = frag2.loadingDialog;
						if (load != null) {
							load.dismiss();
							frag2.loadingDialog = null;
						}
					} catch (Exception ex) {
					}

					Toast.makeText(frag2.requireActivity(), R.string.success_done, Toast.LENGTH_SHORT).show();
					frag2.swipeRefresh.post(new ListLoadRunnable(2, frag2));
				} else if (frag2.loadingDialog != null) {
					// A worker's failure 0 only closes the loading dialog.
					frag2.loadingDialog.dismiss();
					frag2.loadingDialog = null;
				}

				break;
			}
			case 2: {
				NotificationsFragment frag4 = (NotificationsFragment) this.owner;
				// Only code 2 acts here. Any other code leaves the loading dialog showing.
				if (message.what == 2) {
					frag4.getClass();
					try {
						Dialog loading = frag4.loadingDialog;
						if (loading != null) {
							loading.dismiss();
							frag4.loadingDialog = null;
						}
					} catch (Exception ex) {
					}

					Toast.makeText(frag4.requireActivity(), R.string.success_done, Toast.LENGTH_SHORT).show();
				}

				break;
			}
			case 5: {
				int what = message.what;
				ExtractImagesAdapter adapter = (ExtractImagesAdapter) this.owner;
				// Codes: 2 clears the selection with a toast, 4 redraws the list and its
				// visibility, 5 shows a wrong-password toast and prompt, 6 reloads images from
				// currentPath, and any other code does nothing.
				if (what != 2) {
					if (what != 4) {
						if (what != 5) {
							if (what == 6) {
								adapter.activity.dismissLoadingDialog();
								adapter.loadImagesFrom(adapter.currentPath);
							}
						} else {
							adapter.activity.dismissLoadingDialog();
							Toast.makeText(adapter.activity, 2131886298, Toast.LENGTH_LONG).show();
							adapter.showPasswordDialog();
						}
					} else {
						// Rows are redrawn before the loading dialog closes and the selection UI
						// refreshes.
						adapter.notifyDataSetChanged();
						adapter.activity.dismissLoadingDialog();
						adapter.refreshSelectionUi();
						ExtractImagesActivity hostActivity = adapter.activity;
						boolean listEmpty = adapter.imagePaths.isEmpty();
						// With no image paths, messageView shows and bottomBar and the accept
						// button hide; otherwise the reverse.
						int messageVisibility = listEmpty ? View.VISIBLE : View.GONE;
						hostActivity.messageView.setVisibility(messageVisibility);
						int bottomBarVisibility = listEmpty ? View.GONE : View.VISIBLE;
						hostActivity.bottomBar.setVisibility(bottomBarVisibility);
						ActionBar ab = hostActivity.getSupportActionBar();
						if (ab != null) {
							Button btnView = ab.getCustomView().findViewById(R.id.navMoreButton);
							int acceptButtonVisibility = listEmpty ? View.GONE : View.VISIBLE;
							btnView.setVisibility(acceptButtonVisibility);
						}
					}
				} else {
					// The selection is cleared before notifying, so rows redraw as unselected.
					adapter.selectedPaths.clear();
					adapter.notifyDataSetChanged();
					adapter.refreshSelectionUi();
					adapter.refreshSelectionUi();
					adapter.activity.dismissLoadingDialog();
					Toast.makeText(adapter.activity, 2131886330, Toast.LENGTH_SHORT).show();
				}

				break;
			}
			case 6: {
				int what = message.what;
				// Codes other than 1, 2, 5 and 6 leave the loading dialog showing.
				NativePdfDetailActivity activity = (NativePdfDetailActivity) this.owner;
				// 1 and 5 ask for the password again, with 5 adding a toast; 2 reloads pdfPath and
				// 6 passes unlockedPath.
				if (what == 1) {
					activity.dismissLoadingDialog();
					activity.showPasswordDialog();
				} else if (what == 2) {
					activity.dismissLoadingDialog();
					activity.loadPdf(activity.pdfPath);
				} else if (what == 5) {
					activity.dismissLoadingDialog();
					activity.getClass();
					Toast.makeText(activity, 2131886298, Toast.LENGTH_LONG).show();
					activity.showPasswordDialog();
				} else if (what == 6) {
					activity.dismissLoadingDialog();
					activity.loadPdf(activity.unlockedPath);
				}

				break;
			}
			case 7: {
				int what = message.what;
				PageAdapter adapter = (PageAdapter) this.owner;
				// Codes 1 and 7 both finish the activity and then, 500 ms later, run DelayedAction
				// 1 or 2. The no-argument Handler uses the current thread's Looper, which is the
				// one this handler runs on.
				if (what == 1) {
					PDFPagesActivity activity = adapter.activity;
					activity.dismissLoading();
					Toast.makeText(activity.getApplication(), 2131886330, Toast.LENGTH_SHORT).show();
					activity.finish();
					android.os.Handler handler = new android.os.Handler();
					Runnable openFileRunnable = new DelayedAction(1);
					handler.postDelayed(openFileRunnable, 500L);
				} else if (what != 2) {
					if (what != 4) {
						if (what != 5) {
							if (what != 6) {
								if (what == 7) {
									PDFPagesActivity activity = adapter.activity;
									activity.dismissLoading();
									Toast.makeText(activity.getApplication(), 2131886330, Toast.LENGTH_SHORT).show();
									activity.finish();
									android.os.Handler handler = new android.os.Handler();
									Runnable openPdfRunnable = new DelayedAction(2);
									handler.postDelayed(openPdfRunnable, 500L);
								}
							} else {
								adapter.activity.dismissLoading();
								// Code 6 opens the adapter's outputPath.
								String unlockedCopyPath = adapter.outputPath;
								adapter.open(unlockedCopyPath);
							}
						} else {
							adapter.activity.dismissLoading();
							Toast.makeText(adapter.activity, 2131886298, Toast.LENGTH_LONG).show();
							adapter.showPasswordDialog();
						}
					} else {
						// Code 4 redraws the rows and then closes loading.
						adapter.notifyDataSetChanged();
						adapter.activity.dismissLoading();
					}
				} else {
					// Code 2 opens the source path right away, without calling dismissLoading in
					// this branch.
					String sourcePath = adapter.path;
					adapter.open(sourcePath);
				}

				break;
			}
			default: {

				int what = message.what;
				ImageAdapter adapter = (ImageAdapter) this.owner;
				// Same codes as type 5: 2 clears the selection with a success toast, 4 resets the
				// view, 5 asks for the password again, 6 opens the output.
				if (what != 2) {
					if (what != 4) {
						if (what != 5) {
							if (what == 6) {
								adapter.activity.dismissLoading();
								String unlockedCopyPath = adapter.outputPath;
								adapter.open(unlockedCopyPath);
							}
						} else {
							adapter.activity.dismissLoading();
							Toast.makeText(adapter.activity, 2131886298, Toast.LENGTH_LONG).show();
							adapter.showPasswordDialog();
						}
					} else {
						adapter.notifyDataSetChanged();
						adapter.activity.dismissLoading();
						PDFtoImagesActivity hostActivity = adapter.activity;
						// Emptiness is checked on pages. With none, statusText shows and bottomBar
						// and the accept button hide; otherwise the reverse. The title refreshes
						// last.
						boolean listEmpty = adapter.pages.isEmpty();
						int messageVisibility = listEmpty ? View.VISIBLE : View.GONE;
						hostActivity.statusText.setVisibility(messageVisibility);
						int bottomBarVisibility = listEmpty ? View.GONE : View.VISIBLE;
						hostActivity.bottomBar.setVisibility(bottomBarVisibility);
						ActionBar actionBar = hostActivity.getSupportActionBar();
						if (actionBar != null) {
							Button acceptButton = actionBar.getCustomView().findViewById(R.id.navMoreButton);
							int acceptButtonVisibility = listEmpty ? View.GONE : View.VISIBLE;
							acceptButton.setVisibility(acceptButtonVisibility);
						}

						adapter.updateTitle();
					}
				} else {
					// The selection is cleared before notifying, so rows redraw as unselected and
					// the title reflects the empty selection.
					adapter.selected.clear();
					adapter.notifyDataSetChanged();
					adapter.updateTitle();
					adapter.updateTitle();
					adapter.activity.dismissLoading();
					Toast.makeText(adapter.activity, 2131886330, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
		return;
	}

}
