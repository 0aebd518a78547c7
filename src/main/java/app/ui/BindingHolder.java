/*
 * Holds the two views MainActivity reads from its inflated layout, set once in the constructor and
 * kept in final fields.
 */
package app.ui;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The views of activity_main that MainActivity reads: the root and its bottom navigation.
 */
public final class BindingHolder {
    public final ConstraintLayout root;
    public final BottomNavigationView child;

    public BindingHolder(ConstraintLayout root, int kind, BottomNavigationView child) {
        this.root = root;
        this.child = child;
    }
}
