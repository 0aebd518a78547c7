package com.norvinex.MpjexPdf;

import M.G_2;
import M.T_2;

import U2.f_2;
import U2.i;

import a0.A_2;
import a0.s_2;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.dialog.PrivacyDialog;
import app.pdf.PdfApplication;
import app.pdf.tasks.PickedUrisHandler;
import app.ui.BindingHolder;
import app.ui.RootViewCallbacks;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import h.I_2;
import h.h_2;

import h0.b_2;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.WeakHashMap;

import k0.a_2;

import w1.m_2;

public class MainActivity extends h_2 {
    public static final int DEFAULT_VALUE = 0;
    public BindingHolder binding;
    public BottomNavigationView bottomNav;
    public PrivacyDialog activeDialog = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any view lookup, so the static reference is in place even when a required
        // view is missing and onCreate throws.
        PdfApplication.mainActivity = this;
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        ConstraintLayout layout = (ConstraintLayout) view;
        // Look for the bottom navigation among the children of the root
        View navView = null;
        // Only the root's children are searched, not the root itself; the first child whose
        // subtree contains nav_view ends the loop.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                navView = group.getChildAt(childIndex).findViewById(R.id.nav_view);
                if (navView != null) {
                    break;
                }
            }
        }
        BottomNavigationView bottomNavView = (BottomNavigationView) navView;
        // A layout without nav_view fails here with the resource name in the message, instead of a
        // bare null later.
        if (bottomNavView == null) {
            String resourceName = view.getResources().getResourceName(R.id.nav_view);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new BindingHolder(layout, 4, bottomNavView);
        setContentView(layout);
        {
            ConstraintLayout root = (ConstraintLayout) binding.root;
            RootViewCallbacks callback = new RootViewCallbacks(7);
            WeakHashMap weakHashMap = T_2.a;
            G_2.u(root, callback);
        }
        bottomNav = findViewById(R.id.nav_view);
        // Menu item IDs of the bottom navigation
        int[] arr = {2131296643, 2131296641, 2131296644};
        final var set = new HashSet();
        int index = 0;
        int count = arr.length;
        while (index < count) {
            final var id = arr[index];
            set.add(id);
            index = index + 1;
        }
        var tempBuilder = new s_2(10, set);
        final var appBarConfiguration = (s_2) tempBuilder;
        View requireViewById = null;
        // From API 28 the lookup goes through B.c_2.a; below that, a null from findViewById
        // becomes IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= 28) {
            requireViewById = (View) B.c_2.a(this, R.id.nav_host_fragment_activity_main);
        } else {
            // compat version
            requireViewById = findViewById(R.id.nav_host_fragment_activity_main);
            if (requireViewById == null) {
                throw new IllegalArgumentException("ID does not reference a View inside this Activity");
            }
        }
        O2.d_2.e(requireViewById, "requireViewById<View>(activity, viewId)");
        f_2 viewSequence = i.g0(requireViewById, b_2.i);
        b_2 mapper = b_2.j;
        var mapped = new U2.d_2(viewSequence, mapper, 2);
        var nonNullItems = new U2.d_2(mapped);
        // The body runs at most once, since it either throws or breaks, so only the first item of
        // the sequence is used.
        while (true) {
            U2.c_2 iterator = new U2.c_2(nonNullItems);
            Object next = iterator.hasNext() ? iterator.next() : null;
            h0.B_2 navController = (h0.B_2) next;
            // An empty sequence ends here; the number in the message equals R$id
            // nav_host_fragment_activity_main.
            if (navController == null) {
                var sb = new StringBuilder();
                sb.append("Activity ");
                sb.append(this);
                sb.append(" does not have a NavController set on ");
                sb.append(2131296632);
                throw new IllegalStateException(sb.toString());
            } else {
                navController.b(new a_2(this, (s_2) appBarConfiguration));
                {
                    // Connect the bottom navigation to the nav controller
                    m_2 navigationBarView = (BottomNavigationView) binding.child;
                    O2.d_2.f(navigationBarView, "navigationBarView");
                    navigationBarView.setOnItemSelectedListener(new PickedUrisHandler(5, navController));
                    // The navigation view reaches this listener only through a WeakReference, so
                    // the listener does not hold it strongly.
                    var navigationBarView2 = new WeakReference(navigationBarView);
                    k0.b_2 listener = new k0.b_2(navigationBarView2, navController);
                    navController.b(listener);
                }
                I_2 actionBar = y();
                if (actionBar != null) {
                    actionBar.M();
                    actionBar.L();
                }
                M2.a_2.a = getApplicationContext().getApplicationContext().getAssets();
                var instance = PdfApplication.getInstance();
                instance.getClass();
                // Show the privacy dialog while no choice is stored
                if (android.support.v4.media.session.a_2.a.getString("Private", "").equals("")) {
                    // The ready flag limits the dialog to one showing per PdfApplication instance,
                    // even if onCreate runs again.
                    if (!PdfApplication.getInstance().ready) {
                        var cDialog = activeDialog;
                        if (cDialog != null) {
                            cDialog.Y(false, false);
                        }
                        activeDialog = new PrivacyDialog();
                        activeDialog.b0(((A_2) s.b).d, null);
                        PdfApplication.getInstance().ready = true;
                    }
                }
                break;
            }
        }
    }
}
