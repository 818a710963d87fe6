/*
 * Returns the window's bottom-left rounded corner from its insets, position 3 being
 * RoundedCorner.POSITION_BOTTOM_LEFT, or null when that corner is not rounded.
 */
package app.bridge;

import android.view.RoundedCorner;
import android.view.WindowInsets;

public final class BottomLeftCornerHelper {
    public static RoundedCorner getBottomLeftCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(3);
    }
}
