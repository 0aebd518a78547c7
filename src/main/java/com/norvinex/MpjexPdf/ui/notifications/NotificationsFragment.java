/*
 * Sets up the settings tab. onCreateView inflates the layout and gives each settings row its own
 * NotificationClickListener, built from this fragment and an action number. It also writes the
 * app's version under the version row and creates the message handler that work started from those
 * rows can report to. onResume then retitles the shared action bar and hides its navigation
 * buttons each time the tab comes back.
 */
package com.norvinex.MpjexPdf.ui.notifications;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.notify.NotificationClickListener;
import app.pdf.tasks.UiMessageHandler;

import com.norvinex.MpjexPdf.R;

/**
 * Settings tab: each row runs its NotificationClickListener action, and the version is shown.
 */
public class NotificationsFragment extends Fragment {
    /**
     * Starts null, and nothing in this class shows or closes it.
     */
    public Dialog loadingDialog = null;
    public UiMessageHandler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_notifications, container, false);
        // The action numbers are not consecutive (0 to 3, then 8 to 10). Each one picks the action
        // the shared listener class runs for that row.
        root.findViewById(R.id.mSettingsFeedbackTextView).setOnClickListener(new NotificationClickListener(this, 0));
        root.findViewById(R.id.mSettingsClearTextView).setOnClickListener(new NotificationClickListener(this, 1));
        root.findViewById(R.id.mSettingsTermTextView).setOnClickListener(new NotificationClickListener(this, 2));
        root.findViewById(R.id.mSettingsPrivateTextView).setOnClickListener(new NotificationClickListener(this, 3));
        root.findViewById(R.id.mSettingsEmailTextView).setOnClickListener(new NotificationClickListener(this, 8));
        root.findViewById(R.id.mSettingsRateUsTextView).setOnClickListener(new NotificationClickListener(this, 9));
        root.findViewById(R.id.mSettingsShareTextView).setOnClickListener(new NotificationClickListener(this, 10));
        TextView versionView = root.findViewById(R.id.mSettingsVersionTextView);
        try {
            // versionName comes from the installed package's info. If the lookup throws, the row
            // keeps its text from the layout.
            String versionName = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
            versionView.setText(getString(R.string.version) + " " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // onCreateView runs on the main thread, so Looper.myLooper() is the main looper and
        // handled messages run there. The handler exists before the view is returned, so it is set
        // before any row can be clicked.
        this.handler = new UiMessageHandler(this, Looper.myLooper(), 2);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title bar is shared between tabs, so each resume sets the title and hides the
        // buttons the other tabs show.
        ActionBar ab = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (ab != null) {
            // The custom view must already be set on the action bar; the title and buttons are
            // found in it by id.
            TextView tv = ab.getCustomView().findViewById(R.id.navTitleTextView);
            tv.setText(R.string.title_notifications);
            ImageButton backNavButton = ab.getCustomView().findViewById(R.id.navBackButton);
            backNavButton.setVisibility(View.GONE);
            Button btnLeft = ab.getCustomView().findViewById(R.id.navScanButton);
            btnLeft.setVisibility(View.GONE);
            Button btnRight = ab.getCustomView().findViewById(R.id.navMoreButton);
            btnRight.setVisibility(View.GONE);
        }
    }
}
