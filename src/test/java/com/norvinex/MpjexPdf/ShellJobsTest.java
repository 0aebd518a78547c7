/*
 * Robolectric tests for the app shell: the privacy consent dialog, tab switching and the Settings
 * tab rows. startApp(false) brings up the consent dialog, while startApp(true) skips it.
 * UMConfigure and MobclickAgent expose static fields; the tests set or clear them first, so only
 * changes made during the test are seen. shownTab and openTab read the current tab from the
 * navigation host, the same way as MainActivityTest.
 */
package com.norvinex.MpjexPdf;

import static com.norvinex.MpjexPdf.AppTestSupport.idle;
import static com.norvinex.MpjexPdf.AppTestSupport.idleUntil;
import static com.norvinex.MpjexPdf.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.pdf.PdfApplication;

import com.norvinex.MpjexPdf.ui.WebDetailActivity;
import com.norvinex.MpjexPdf.ui.dashboard.DashboardFragment;
import com.norvinex.MpjexPdf.ui.home.HomeFragment;
import com.norvinex.MpjexPdf.ui.notifications.NotificationsFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Start, privacy consent, tabs, the Settings tab and event logging. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    static Fragment shownTab(MainActivity activity) {
        // The current tab is the primary navigation fragment of the host fragment's child manager.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static Fragment openTab(MainActivity activity, int itemId) {
        activity.bottomNav.findViewById(itemId).performClick();
        // idle() lets the navigation transaction finish, so shownTab sees the new tab rather than
        // the old one.
        idle();
        return shownTab(activity);
    }

    @Test
    public void consentDialogShowsOnceAndAgreeCompletesAnalyticsInit() {
        // The flags start as the opposite of what is expected after agreeing: logEnabled true
        // becomes false, encryptEnabled false becomes true, and initDone false becomes true.
        UMConfigure.initDone = false;
        UMConfigure.logEnabled = true;
        UMConfigure.encryptEnabled = false;
        MainActivity first = startApp(false);
        // Before the user answers, only the pre-init step has run.
        assertTrue(UMConfigure.preInitDone);
        assertFalse(UMConfigure.initDone);
        assertTrue(first.activeDialog.getDialog().isShowing());
        first.activeDialog.getDialog().findViewById(R.id.tv_ok).performClick();
        idle();
        // Agreeing stores "agree" under the "Private" preference key, and that is what a later
        // start reads.
        assertEquals("agree", PdfApplication.prefs.getString("Private", ""));
        assertTrue(UMConfigure.initDone);
        assertFalse(UMConfigure.logEnabled);
        assertTrue(UMConfigure.encryptEnabled);
        // Once the dialog is dismissed, the dialog fragment has no dialog left.
        assertNull(first.activeDialog.getDialog());

        MainActivity next = startApp(false);
        // The stored "agree" from the first start means the second start shows no dialog at all.
        assertNull(next.activeDialog);
    }

    @Test
    public void declineClosesTheApp() {
        MainActivity activity = startApp(false);
        // Cancelling finishes the activity and stores nothing under "Private".
        activity.activeDialog.getDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("", PdfApplication.prefs.getString("Private", ""));
    }

    @Test
    public void bottomItemsSwitchTabs() {
        MainActivity activity = startApp(true);
        assertTrue(shownTab(activity) instanceof HomeFragment);
        assertTrue(openTab(activity, R.id.navigation_dashboard) instanceof DashboardFragment);
        assertTrue(openTab(activity, R.id.navigation_notifications) instanceof NotificationsFragment);
        assertTrue(openTab(activity, R.id.navigation_home) instanceof HomeFragment);
    }

    @Test
    public void clearCacheEmptiesTheWorkFolders() throws Exception {
        MainActivity activity = startApp(true);
        Fragment settings = openTab(activity, R.id.navigation_notifications);
        // The cache, image and unlock folders each get a file; clearing removes the folders
        // themselves, not only their contents.
        File[] dirs = {PdfApplication.getInstance().getCacheDir(), PdfApplication.imageDir(), PdfApplication.unlockDir()};
        for (File dir : dirs) {
            assertTrue(new File(dir, "left.pdf").createNewFile());
        }
        settings.requireView().findViewById(R.id.mSettingsClearTextView).performClick();
        // The loading dialog shows as soon as the row is clicked and is set to null when the
        // clearing ends.
        assertTrue(((NotificationsFragment) settings).loadingDialog.isShowing());
        idleUntil(() -> ((NotificationsFragment) settings).loadingDialog == null);
        assertEquals(activity.getString(R.string.success_done), ShadowToast.getTextOfLatestToast());
        for (File dir : dirs) {
            assertFalse(dir.exists());
        }
    }

    @Test
    public void settingsRowsStartTheirPagesAndLogEvents() {
        MainActivity activity = startApp(true);
        Fragment settings = openTab(activity, R.id.navigation_notifications);
        // The recorded event lists are emptied, so index 0 is the first event this test causes.
        MobclickAgent.eventNames.clear();
        MobclickAgent.eventProperties.clear();

        settings.requireView().findViewById(R.id.mSettingsTermTextView).performClick();
        Intent term = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), term.getComponent().getClassName());
        assertTrue(term.getStringExtra("webUrl").endsWith("term.html"));
        assertEquals("pdf_mpjex_settings_term", MobclickAgent.eventNames.get(0));
        // The "google" event property is stored as the string "false", not as a boolean.
        assertEquals("false", MobclickAgent.eventProperties.get(0).get("google"));

        settings.requireView().findViewById(R.id.mSettingsPrivateTextView).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("webUrl").endsWith("privacy.html"));

        settings.requireView().findViewById(R.id.mSettingsFeedbackTextView).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        settings.requireView().findViewById(R.id.mSettingsEmailTextView).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The email row wraps its SENDTO intent in a chooser, so the real intent is read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SENDTO, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        settings.requireView().findViewById(R.id.mSettingsRateUsTextView).performClick();
        // The rate row opens the store page for this app's package id.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id=com.norvinex.MpjexPdf"));

        settings.requireView().findViewById(R.id.mSettingsShareTextView).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with the package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("com.norvinex.MpjexPdf"));

        TextView version = settings.requireView().findViewById(R.id.mSettingsVersionTextView);
        // The version row shows the text "Version 1.0".
        assertEquals("Version 1.0", version.getText().toString());
    }
}
