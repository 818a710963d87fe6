/*
 * Static helpers: one pushes a measure policy and density into composers through the companion's
 * setters, and the other two build or test strings.
 */
package androidx.compose.runtime;

import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.Density;

import functions.Function2;

public final class ComposeNodeUtils {
    /**
     * Sets the measure policy on composer and the density on composer2, then returns the
     * layout-direction setter without applying it, so the caller must apply it.
     */
    public static final Function2 applyNodeUpdates(final ComposeUiNode.Companion companion, final Composer composer, final MeasurePolicy measurePolicy, final Composer composer2, final Density density) {
        Updater.set_impl_2(composer, measurePolicy, companion.getSetMeasurePolicy());
        Updater.set_impl_2(composer2, density, companion.getSetDensity());
        return companion.getSetLayoutDirection();
    }

    /**
     * The string comes first and the object second, so a null obj appends "null".
     */
    public static final String appendToString(final Object obj, final String str) {
        return new StringBuilder(str).append(obj).toString().toString();
    }

    /**
     * Tests whether str2 begins i characters before the end of str. For i=3, str "abcdef" and str2
     * "def", the check starts at index 3 and returns true. If i exceeds the length, the offset is
     * negative and the result is false.
     */
    public static final boolean endsWithAt(final int i, final String str, final String str2) {
        return str.startsWith(str2, str.length() - i);
    }
}
