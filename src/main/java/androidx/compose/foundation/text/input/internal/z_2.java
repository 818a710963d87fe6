/*
 * Builds an android.text.BoringLayout by passing each argument unchanged to its constructor.
 */
package androidx.compose.foundation.text.input.internal;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

public final class z_2 {
    /**
     * The fallback-line-spacing flag is passed last, after the ellipsize mode and width, to match
     * the constructor's own parameter order.
     */
    public static BoringLayout a(CharSequence source, TextPaint paint, int outerWidth, Layout.Alignment alignment, float spacingMult, float spacingAdd, BoringLayout.Metrics metrics, boolean includePad, boolean useFallbackLineSpacing, TextUtils.TruncateAt ellipsize, int ellipsizedWidth) {
        return new BoringLayout(source, paint, outerWidth, alignment, spacingMult, spacingAdd, metrics, includePad, ellipsize, ellipsizedWidth, useFallbackLineSpacing);
    }
}
