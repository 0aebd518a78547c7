/*
 * Click listener that ends the activity it was given, whichever view was clicked and whatever kind
 * it holds.
 */
package callbacks;

import android.app.Activity;
import android.view.View;

/**
 * Closes the activity on click. kind tells which screen set it; every kind does the same.
 */
public final class BackClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public BackClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // finish closes this screen and returns the user to what lies below it in the task.
        activity.finish();
    }
}
