/*
 * Sets or clears only the light navigation bar appearance bit, because the mask leaves every other
 * system bar appearance bit unchanged.
 */
package app.ui.insets;

import android.view.WindowInsetsController;

public final class LightNavigationBarHelper {

    public static void applyLightNavigationBars(WindowInsetsController windowInsetsController, int appearance) {
        // Pass APPEARANCE_LIGHT_NAVIGATION_BARS as appearance to turn light bars on, or 0 to turn
        // them off.
        windowInsetsController.setSystemBarsAppearance(appearance, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}
