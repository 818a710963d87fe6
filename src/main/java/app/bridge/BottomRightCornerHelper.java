/*
 * Returns the window's bottom-right rounded corner from its insets, position 2 being
 * RoundedCorner.POSITION_BOTTOM_RIGHT, or null when that corner is not rounded.
 */
package app.bridge;

import android.view.RoundedCorner;
import android.view.WindowInsets;

public final class BottomRightCornerHelper {
    public static RoundedCorner getBottomRightCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(2);
    }
}
