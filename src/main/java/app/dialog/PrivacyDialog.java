/*
 * A dialog that can't be cancelled, whose two buttons share one click handler: onCreateView wires
 * both to this fragment, and onClick tells them apart by view id.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.pdf.PdfApplication;

import com.norvinex.MpjexPdf.R;
import com.umeng.commonsdk.UMConfigure;

/**
 * The privacy consent asked on first start. Agree stores "Private" and runs the analytics init,
 * with its logging and encryption settings, that MyApplication skipped without it; Decline closes the app.
 */
public class PrivacyDialog extends DialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accept_private, container, false);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Only the two buttons close it.
        setCancelable(false);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            // The consent is saved before the analytics init is called.
            PdfApplication.prefs.edit().putString("Private", "agree").apply();
            // requireContext throws if the dialog is no longer attached. The application context
            // is passed, not the activity.
            UMConfigure.init(requireContext().getApplicationContext(), "YOUR_UMENG_APP_KEY", "pdfMpjex", 1, "");
            UMConfigure.setLogEnabled(false);
            UMConfigure.setEncryptEnabled(true);
            dismiss();
        } else {
            // Declining saves nothing and finishes the host activity.
            requireActivity().finish();
        }
    }
}
