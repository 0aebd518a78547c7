/*
 * Runs one storage job per thread: merging PDFs, creating a blank PDF for the dashboard or home
 * tab, clearing working folders, copying extracted images to the camera folder, or saving rendered
 * pages as JPEGs. Each branch reports through a handler held by its payload: what=1 after a merge
 * or create, what=0 when those fail, and what=2 after the clear and image branches. Types 1 and 2
 * do the same work and differ only in the fragment they notify. Type 4 and any unlisted value run
 * the page-image branch.
 */
package app.pdf.tasks;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;

import app.pdf.PdfApplication;
import app.pdf.listeners.ExtractImagesAdapter;
import app.pdf.listeners.ImageAdapter;

import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility;

import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;
import com.norvinex.MpjexPdf.ui.home.HomeFragment;
import com.norvinex.MpjexPdf.ui.notifications.NotificationsFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Worker thread whose job is chosen by taskType; payload's type depends on that value and each
 * branch casts it, so a mismatched pair throws ClassCastException on this thread.
 */
public final class StorageTask extends Thread
{
	public final int taskType;
	public final Object payload;

	public StorageTask(int taskType, Object payload)
	{
		this.taskType = taskType;
		this.payload = payload;
	}

	@Override
	public final void run()
	{
		// Every branch ends by posting a message to a handler, so the UI work runs on that
		// handler's looper rather than here.
		switch (taskType) {
			case 0: {
				PdfApplication app = PdfApplication.getInstance();
				// Here payload is a DialogClickListener: input holds the PDFs to merge and target
				// is the DashboardFragment to notify.
				DialogClickListener listener = (DialogClickListener) payload;
				ArrayList<File> files = (ArrayList) listener.input;
				app.getClass();

				// The millisecond clock keeps merge names distinct between runs; a clock of 123
				// gives pdf_mpjex_merge_123.pdf.
				String mergeFileName = String.format("pdf_mpjex_merge_%1$s.pdf", String.valueOf(System.currentTimeMillis()));
				PdfApplication pdfApplication2 = PdfApplication.getInstance();
				pdfApplication2.getClass();
				File file = new File(PdfApplication.pdfDir(), mergeFileName);
				PDFMergerUtility merger = new PDFMergerUtility();
				// The destination is set before any source is added; mergeDocuments writes to it
				// once, at the end.
				merger.setDestinationFileName(file.getAbsolutePath());

				// A failed merge posts message 0, which only closes the loading dialog.
				try
				{
					// Sources are added in list order, which becomes page order in the merged
					// file.
					for (File sourcePdf : files)
					{
						String sourcePdfPath = sourcePdf.getAbsolutePath();
						File inFile = new File(sourcePdfPath);
						merger.addSource(inFile);
					}
					// The merge buffers everything in main memory rather than in temporary files.
					merger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly());
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
					((DashboardFragment) listener.target).handler.sendEmptyMessage(0);
					break;
				}

				// This point is reached only when every addSource and the merge itself succeeded.
				DashboardFragment fragment = (DashboardFragment) listener.target;
				Message resultMessage = fragment.handler.obtainMessage();
				resultMessage.what = 1;
				fragment.handler.sendMessage(resultMessage);
				break;
			}
			// payload is the DashboardFragment itself, used only for its handler.
			case 1: {
				PdfApplication app2 = PdfApplication.getInstance();
				app2.getClass();
				try {
					// A failure posts message 0, which only closes the loading dialog.
					PdfApplication.createBlankPdf();
				} catch (Exception ex) {
					ex.printStackTrace();
					((DashboardFragment) payload).handler.sendEmptyMessage(0);
					break;
				}
				DashboardFragment dashboardTab = (DashboardFragment) payload;
				Message resultMessage = dashboardTab.handler.obtainMessage();
				resultMessage.what = 1;
				dashboardTab.handler.sendMessage(resultMessage);
				break;
			}
			// Identical to type 1 except that payload is a HomeFragment and its handler is
			// notified.
			case 2: {
				PdfApplication app3 = PdfApplication.getInstance();
				app3.getClass();
				try {
					PdfApplication.createBlankPdf();
				} catch (Exception ex) {
					ex.printStackTrace();
					((HomeFragment) payload).handler.sendEmptyMessage(0);
					break;
				}
				HomeFragment homeTab = (HomeFragment) payload;
				Message resultMessage = homeTab.handler.obtainMessage();
				resultMessage.what = 1;
				homeTab.handler.sendMessage(resultMessage);
				break;
			}
			case 3: {
				// Empties the cache, image and unlock directories in turn, then reports what=2.
				PdfApplication.deleteRecursive(PdfApplication.getInstance().getCacheDir());
				PdfApplication app4 = PdfApplication.getInstance();
				app4.getClass();
				PdfApplication.deleteRecursive(PdfApplication.imageDir());
				PdfApplication app5 = PdfApplication.getInstance();
				app5.getClass();
				PdfApplication.deleteRecursive(PdfApplication.unlockDir());
				// payload is cast only after the three deletes, so a payload of the wrong type
				// fails after the folders are already emptied.
				NotificationsFragment frag = (NotificationsFragment) payload;
				Message resultMessage = frag.handler.obtainMessage();
				resultMessage.what = 2;
				frag.handler.sendMessage(resultMessage);
				break;
			}
			case 5: {
				// payload is the ExtractImagesAdapter; its activity serves as the context for the
				// MediaStore insert and the scan broadcast.
				ExtractImagesAdapter adapter = (ExtractImagesAdapter) payload;
				// Each path is copied under its own file name, so two sources with the same name
				// end at the same target, and the later copy replaces the earlier one.
				for (String path : (ArrayList<String>) adapter.selectedPaths) {
					Context context = adapter.activity;
					PdfApplication app = PdfApplication.instance;
					File sourceFile = new File(path);
					// cameraDir() is joined with no separator, so it must end with one for the
					// copy to land inside it.
					String newPath = PdfApplication.cameraDir() + sourceFile.getName();
					try {
						File file = new File(path);
						// A missing source is skipped silently, but the MediaStore insert and scan
						// below still run for newPath.
						if (file.exists()) {
							InputStream in = new FileInputStream(path);
							FileOutputStream out = new FileOutputStream(newPath);
							byte[] buffer = new byte[1444];
							int count = 0;
							int byteRead;
							try {
								while ((byteRead = in.read(buffer)) != -1) {
									count += byteRead;
									System.out.println(count);
									out.write(buffer, 0, byteRead);
								}
								in.close();
								out.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					ContentValues values = new ContentValues();
					// The _data column is written only on API 33 and below.
					if (Build.VERSION.SDK_INT <= 33) {
						values.put("_data", newPath);
					}

					values.put("mime_type", "image/jpeg");
					// On API 34 and up the inserted row carries only the MIME type, without the
					// path.
					context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					Uri uri = Uri.parse("file://" + newPath);
					// The scan request names the target path, whether or not the copy happened.
					context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
				}

				// what=2 goes to adapter.handler once all paths are handled; no count of failures
				// is sent.
				Message msg = adapter.handler.obtainMessage();
				msg.what = 2;
				adapter.handler.sendMessage(msg);
				break;
			}
			default: {
				// payload is the ImageAdapter: path is the source PDF, renderer draws the pages
				// and selected lists the page indexes.
				ImageAdapter adapter = (ImageAdapter) payload;
				String filePathString = adapter.path;
				File file = new File(filePathString);
				// Each selected page index is rendered and saved as a JPEG; page 2 of report.pdf
				// at clock 123 becomes report_123_2.jpg.
				for (Integer index : (ArrayList<Integer>) adapter.selected) {
					Bitmap bm = PdfApplication.renderPage(adapter.renderer, index, true, false);
					Context activityContext = adapter.activity;
					// Only the file name of the PDF is used, to name the images.
					String baseName = file.getName();
					// Strips only the last extension, so a.b.pdf becomes a.b; a name with no '.'
					// is kept whole.
					if ((baseName != null) && (baseName.length() > 0)) {
						int endIndex = baseName.lastIndexOf('.');
						if ((endIndex > -1) && (endIndex < baseName.length())) {
							baseName = baseName.substring(0, endIndex);
						}
					}
					String jpgName = baseName + "_" + String.valueOf(System.currentTimeMillis()) + "_" + index + ".jpg";
					// cameraDir() is joined with no separator here too, as in the copy branch.
					String jpgPath = PdfApplication.cameraDir() + jpgName;
					File jpgFile = new File(jpgPath);
					// Any existing file at the same path is deleted before writing.
					if (jpgFile.exists()) {
						jpgFile.delete();
					}
					try {
						FileOutputStream jpgOut = new FileOutputStream(jpgFile);
						// Quality 100 is the highest JPEG setting. A null bitmap makes compress
						// throw a NullPointerException, which the catch below handles by skipping
						// the page.
						bm.compress(Bitmap.CompressFormat.JPEG, 100, jpgOut);
						jpgOut.flush();
						jpgOut.close();
					} catch (Exception saveError) {
						saveError.printStackTrace();
						// A page that fails to save gets no MediaStore entry or scan; the loop
						// moves on to the next index.
						continue;
					}
					ContentValues values = new ContentValues();
					if (Build.VERSION.SDK_INT <= 33) {
						values.put("_data", jpgPath);
					}
					values.put("mime_type", "image/jpeg");
					// As in the copy branch, on API 34 and up the row carries only the MIME type.
					activityContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					Uri scanUri = Uri.parse("file://" + jpgPath);
					activityContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scanUri));
				}
				// what=2 is posted after the loop whether or not every page saved.
				Message resultMessage = adapter.taskHandler.obtainMessage();
				// This branch reports through adapter.taskHandler, not a field named handler.
				resultMessage.what = 2;
				adapter.taskHandler.sendMessage(resultMessage);
				break;
			}
		}
		return;
	}

}
