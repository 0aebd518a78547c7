package app.pdf.tasks;

import android.view.View;

/**
 * Click listener whose onClick does nothing.
 */
public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
