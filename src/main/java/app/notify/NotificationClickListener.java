/*
 * Click handler whose action code, fixed at construction, picks what a tap does from the host
 * fragment. Depending on the code it opens an external page, shows a blocking loading dialog and
 * starts a background task, opens an in-app web page and logs an analytics event, composes an
 * email, opens a store listing with a web fallback, or shares a link. The listener keeps only the
 * fragment and the code, and the branches act through the fragment's context and its loadingDialog
 * field. requireContext throws when the fragment is not attached.
 */
package app.notify;

import app.pdf.tasks.StorageTask;

import app.pdf.PdfApplication;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvinex.MpjexPdf.R;
import com.norvinex.MpjexPdf.ui.WebDetailActivity;
import com.norvinex.MpjexPdf.ui.notifications.NotificationsFragment;

public final class NotificationClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: codes 0 to 9 have their own cases, and any other value falls
     * through to the share action.
     */
    public final int actionId;
    public final NotificationsFragment fragment;

    public NotificationClickListener(NotificationsFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.actionId) {
            case 0: {
                NotificationsFragment host = fragment;
                // This branch starts the activity directly, so an ActivityNotFoundException is not
                // caught here.
                host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://support.qq.com/product/YOUR_PRODUCT_ID")));
                break;
            }
            case 1: {
                NotificationsFragment host = fragment;
                host.getClass();
                // Dismisses any dialog left from an earlier tap so the field refers to just one
                // dialog, and ignores errors while dismissing so a new dialog still opens.
                try {
                    Dialog dialog = host.loadingDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        host.loadingDialog = null;
                    }
                } catch (Exception ignored) {
                }
                Dialog dialog = new Dialog(host.requireContext(), 2131952755);
                host.loadingDialog = dialog;
                dialog.setContentView(2131492999);
                // findViewById finds the image view only because setContentView ran just before
                // it.
                Glide.with(host).asGif().load(R.drawable.loading).into((ImageView) host.loadingDialog.findViewById(R.id.iv_loading));
                // Back presses and outside taps cannot close the dialog, so it stays until code
                // dismisses it through host.loadingDialog.
                host.loadingDialog.setCancelable(false);
                host.loadingDialog.show();
                // The background task starts only after the dialog is showing and is given the
                // host fragment.
                new StorageTask(3, host).start();
                break;
            }
            case 2: {
                NotificationsFragment host = fragment;
                // Opens the in-app web view with the page address passed in the webUrl extra, then
                // logs the event for this setting.
                Intent intent = new Intent(host.requireContext(), WebDetailActivity.class);
                intent.putExtra("webUrl", "https://site.example/privacy/term.html");
                host.startActivity(intent);
                PdfApplication.myApplication.logEvent("pdf_mpjex_settings_term");
                break;
            }
            case 3: {
                NotificationsFragment host = fragment;
                Intent intent = new Intent(host.requireContext(), WebDetailActivity.class);
                intent.putExtra("webUrl", "https://site.example/privacy/privacy.html");
                host.startActivity(intent);
                PdfApplication.myApplication.logEvent("pdf_mpjex_settings_privacy");
                break;
            }
            case 4: {
                NotificationsFragment host = fragment;
                Intent intent = new Intent(host.requireContext(), WebDetailActivity.class);
                // Uses the same flow as case 2 with the _cn page and logs the same event name, so
                // analytics cannot tell the two apart.
                intent.putExtra("webUrl", "https://site.example/privacy/term_cn.html");
                host.startActivity(intent);
                PdfApplication.myApplication.logEvent("pdf_mpjex_settings_term");
                break;
            }
            case 5: {
                NotificationsFragment host = fragment;
                Intent intent = new Intent(host.requireContext(), WebDetailActivity.class);
                intent.putExtra("webUrl", "https://site.example/privacy/privacy_cn.html");
                host.startActivity(intent);
                PdfApplication.myApplication.logEvent("pdf_mpjex_settings_privacy");
                break;
            }
            case 6: {
                NotificationsFragment host = fragment;
                Intent intent = new Intent(host.requireContext(), WebDetailActivity.class);
                // Cases 6 and 7 repeat cases 2 and 3 exactly.
                intent.putExtra("webUrl", "https://site.example/privacy/term.html");
                host.startActivity(intent);
                PdfApplication.myApplication.logEvent("pdf_mpjex_settings_term");
                break;
            }
            case 7: {
                NotificationsFragment host = fragment;
                Intent intent = new Intent(host.requireContext(), WebDetailActivity.class);
                intent.putExtra("webUrl", "https://site.example/privacy/privacy.html");
                host.startActivity(intent);
                PdfApplication.myApplication.logEvent("pdf_mpjex_settings_privacy");
                break;
            }
            case 8: {
                NotificationsFragment host = fragment;
                // SENDTO with a mailto URI limits the handlers to email apps, and the subject is
                // fixed.
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:feedback@site.example"));
                intent.putExtra("android.intent.extra.SUBJECT", "PDF Mpjex Android");
                try {
                    // If no app can take the chooser, the exception is swallowed and the event
                    // below is still logged.
                    host.requireContext().startActivity(Intent.createChooser(intent, host.getString(2131886325)));
                } catch (ActivityNotFoundException ignored) {
                }
                PdfApplication.myApplication.logEvent("pdf_mpjex_settings_help");
                break;
            }
            case 9: {
                NotificationsFragment host = fragment;
                try {
                    host.requireContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + host.requireContext().getApplicationContext().getPackageName())));
                } catch (Exception e) {
                    PdfApplication.getInstance().getClass();
                    Uri uri = Uri.parse("https://sj.qq.com/myapp/detail.htm?apkName=" + host.requireContext().getPackageName());
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    try {
                        host.requireContext().startActivity(intent);
                    } catch (ActivityNotFoundException browserError) {
                        browserError.printStackTrace();
                    }
                }
                // Logged whether or not any activity opened.
                PdfApplication.myApplication.logEvent("pdf_mpjex_settings_rate");
                break;
            }
            default: {
                NotificationsFragment host = fragment;
                // Shares plain text holding the web listing link without a chooser or try block,
                // so a missing handler throws ActivityNotFoundException out of onClick.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("text/*");
                PdfApplication.getInstance().getClass();
                intent.putExtra("android.intent.extra.TEXT", "https://sj.qq.com/myapp/detail.htm?apkName=" + host.requireContext().getPackageName());
                host.requireContext().startActivity(intent);
                break;
            }
        }
    }
}
