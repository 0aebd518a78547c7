/*
 * Sets up the main screen: inflates activity_main, requires a bottom navigation view inside the
 * root's children, and links it and the action bar to the nav host's NavController with three
 * top-level destinations. It then initialises PDFBox and, while no privacy choice is stored in
 * PdfApplication.prefs, shows a PrivacyDialog at most once per PdfApplication instance, guarded by
 * its ready flag.
 */
package com.norvinex.MpjexPdf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import app.dialog.PrivacyDialog;
import app.pdf.PdfApplication;
import app.ui.BindingHolder;

import callbacks.ViewInsetsListener;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import java.util.HashSet;

public class MainActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public BindingHolder binding;
    public BottomNavigationView bottomNav;
    public PrivacyDialog activeDialog = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PdfApplication.mainActivity = this;
        // Inflated with no parent; the cast below requires activity_main's root to be a
        // ConstraintLayout, or a ClassCastException is thrown.
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        ConstraintLayout layout = (ConstraintLayout) view;
        // Look for the bottom navigation among the children of the root
        View navView = null;
        // findViewById on a direct child matches that child or any of its descendants; the root
        // itself is not searched and the first match wins.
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
        // Fails fast with a resource name of the form package:id/nav_view instead of passing null
        // into the binding.
        if (bottomNavView == null) {
            String resourceName = view.getResources().getResourceName(R.id.nav_view);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new BindingHolder(layout, 4, bottomNavView);
        // Must come before findViewById and findNavController below, because both search the
        // activity's content view.
        setContentView(layout);
        {
            ConstraintLayout root = (ConstraintLayout) binding.root;
            ViewInsetsListener callback = new ViewInsetsListener(7);
            ViewCompat.setOnApplyWindowInsetsListener(root, callback);
        }
        bottomNav = findViewById(R.id.nav_view);
        // Menu item IDs of the bottom navigation
        int[] navItemIds = {2131296643, 2131296641, 2131296644};
        // The literals above equal R$id.navigation_home, navigation_dashboard and
        // navigation_notifications; they are boxed into this raw set, which AppBarConfiguration
        // treats as top-level destinations, so those screens show no Up arrow.
        final var set = new HashSet();
        int index = 0;
        int count = navItemIds.length;
        while (index < count) {
            final var id = navItemIds[index];
            set.add(id);
            index = index + 1;
        }
        var appBarBuilder = new AppBarConfiguration.Builder(set);
        final var appBarConfiguration = appBarBuilder.build();
        // Throws IllegalStateException if the view with this id has no NavController, so
        // activity_main must contain the nav host.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        // Connect the bottom navigation to the nav controller
        NavigationUI.setupWithNavController(binding.child, navController);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        PDFBoxResourceLoader.init(getApplicationContext());
        var instance = PdfApplication.getInstance();
        // The discarded getClass call throws NullPointerException if getInstance returned null.
        instance.getClass();
        // Show the privacy dialog while no choice is stored
        if (PdfApplication.prefs.getString("Private", "").equals("")) {
            // ready lives on the PdfApplication instance, so a recreated activity, for example
            // after rotation, does not show the dialog again.
            if (!PdfApplication.getInstance().ready) {
                var previousDialog = activeDialog;
                if (previousDialog != null) {
                    previousDialog.dismiss();
                }
                activeDialog = new PrivacyDialog();
                activeDialog.show(getSupportFragmentManager(), null);
                PdfApplication.getInstance().ready = true;
            }
        }
    }
}
