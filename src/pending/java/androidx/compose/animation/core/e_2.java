/*
 * Supplies a string-building helper and a text-inclusion test that hands both rectangles to the
 * Companion's a.
 */
package androidx.compose.animation.core;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.text.TextInclusionStrategy;

public final class e_2 implements TextInclusionStrategy {

    /**
     * For example, "w=" with 3 and ';' returns "w=3;".
     */
    public static String a(String str, int i2, char c) {
        StringBuilder sb = new StringBuilder (str);
        sb.append (i2);
        sb.append (c);
        return sb.toString ();
    }

    @Override
    public boolean isIncluded(Rect rect, Rect rect2) {
        return Companion.a (rect, rect2);
    }
}
