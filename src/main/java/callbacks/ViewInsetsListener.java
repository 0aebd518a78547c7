/*
 * Insets listener that keeps a root view's padding equal to the system bars, so content is not
 * drawn under them.
 */
package callbacks;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads a screen's root view by the system bars' insets. kind tells which screen set it; every
 * kind does the same.
 */
public final class ViewInsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;

    public ViewInsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // This replaces any padding the view already had, on every inset change.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // The insets go back unchanged, not consumed, so child views still receive them.
        return insets;
    }
}
