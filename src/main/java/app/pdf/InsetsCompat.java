/*
 * Static wrappers around window-inset, inset-animation and system-bar appearance calls, each
 * marked to silence the new-API lint check so that callers keep their own version guards. Apart
 * from noop, which does nothing, each method hands its arguments to a single platform call.
 */
package app.pdf;

import android.annotation.SuppressLint;
import android.graphics.Insets;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class InsetsCompat {
    @SuppressLint("NewApi")
    public static int sdkExtensionVersion() {
        // Gives the extension level for the R release; PdfApplication.pickImageLimit needs at
        // least 2 before it asks MediaStore for its pick limit.
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }

    @SuppressLint("NewApi")
    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    @SuppressLint("NewApi")
    public static WindowInsetsAnimation createAnimation(
            int typeMask,
            Interpolator interpolator,
            long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void noop() {
    }

    @SuppressLint("NewApi")
    public static void setInset(
            WindowInsets.Builder builder,
            int typeMask,
            Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    @SuppressLint("NewApi")
    public static void setLightStatusBars(final WindowInsetsController insetsController) {
        // Mask and value both carry the flag, so only the light-status-bar bit is turned on and
        // the other appearance bits stay as they are.
        insetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    @SuppressLint("NewApi")
    public static void clearLightStatusBars(final WindowInsetsController insetsController) {
        // A zero value under the same mask clears just that bit.
        insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    @SuppressLint("NewApi")
    public static void setLightNavigationBars(final WindowInsetsController insetsController) {
        insetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}
