/*
 * Checks the web screens. WebDetailActivity without a URL prompts for one, loads it and prints it;
 * with a webUrl extra it only shows that page. FeedbackDetailActivity keeps followed links inside
 * its own WebView. Each test starts the app first and then builds the screen directly with
 * Robolectric.
 */
package com.norvinex.MpjexPdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;

import com.norvinex.MpjexPdf.ui.FeedbackDetailActivity;
import com.norvinex.MpjexPdf.ui.WebDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    /** With no URL it asks for one (empty refused, host completed), loads it, prints it, back closes. */
    @Test
    public void webToPdfAsksForUrlLoadsAndPrints() {
        MainActivity main = AppTestSupport.startApp(true);
        WebDetailActivity activity = Robolectric.buildActivity(WebDetailActivity.class, new Intent(main, WebDetailActivity.class)).setup().get();
        // A blank entry is refused with a toast. The dialog's positive button must also be drawn
        // in a colour other than the theme background, so that it stays visible.
        AlertDialog empty = AppTestSupport.answerDialog("  ");
        TypedValue background = new TypedValue();
        empty.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        assertNotEquals(background.data, empty.getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());
        assertEquals(main.getString(R.string.tip_url_not_blank), ShadowToast.getTextOfLatestToast());
        assertNotSame(empty, AppTestSupport.answerDialog("example.com"));
        assertEquals("https://example.com", shadowOf(activity.webView).getLastLoadedUrl());

        // The host has no print service: PrintManager.print logs this and returns no job.
        activity.findViewById(R.id.open_url).performClick();
        // printPending is set once printing has been requested, even though no job is returned.
        assertTrue(activity.printPending);
        assertTrue(ShadowLog.getLogsForTag("PrintManager").stream().anyMatch(l -> l.msg.equals("Feature android.software.print not available")));

        activity.getSupportActionBar().getCustomView().findViewById(R.id.navBackButton).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Settings terms/privacy: the page of the intent is shown, with no URL dialog or URL buttons. */
    @Test
    public void webWithUrlShowsThePage() {
        MainActivity main = AppTestSupport.startApp(true);
        Intent intent = new Intent(main, WebDetailActivity.class).putExtra("webUrl", "https://site.example/privacy/term.html");
        WebDetailActivity activity = Robolectric.buildActivity(WebDetailActivity.class, intent).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("https://site.example/privacy/term.html", shadowOf(activity.webView).getLastLoadedUrl());
        // A URL from the intent hides both the open_url button and the more button.
        assertEquals(View.GONE, activity.findViewById(R.id.open_url).getVisibility());
        assertEquals(View.GONE, activity.getSupportActionBar().getCustomView().findViewById(R.id.navMoreButton).getVisibility());
    }

    /** The feedback page loads in the WebView, its links stay there, and back closes it. */
    @Test
    public void feedbackShowsPageAndBackCloses() {
        AppTestSupport.startApp(true);
        FeedbackDetailActivity activity = Robolectric.buildActivity(FeedbackDetailActivity.class).setup().get();
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().startsWith("https://support.qq.com/product/"));
        // shouldOverrideUrlLoading returns true and loads the link in the same WebView, so
        // followed links never leave this screen.
        assertTrue(shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "https://support.qq.com/a"));
        assertEquals("https://support.qq.com/a", shadowOf(activity.webView).getLastLoadedUrl());
        activity.getSupportActionBar().getCustomView().findViewById(R.id.navBackButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
