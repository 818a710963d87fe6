/*
 * Appends a Dp plus a suffix to a builder, and as a function maps an h5_2 input through b_2.J.
 */
package androidx.compose.foundation;

import androidx.arch.core.util.Function;
import androidx.compose.ui.unit.Dp;

import com.applovin.impl.h5_2;

public final class g0_2 implements Function {
    public static void a(StringBuilder builder, String suffix, float value) {
        // Dp.toString_impl gives the dimension's text form; the suffix is appended right after it
        // with no separator.
        builder.append((Object) Dp.toString_impl(value));
        builder.append(suffix);
    }

    @Override // androidx.arch.core.util.Function
    public Object apply(Object input) {
        // An input of any other type fails the cast with a ClassCastException.
        return com.applovin.impl.sdk.ad.b_2.J((h5_2)input);
    }
}
