/*
 * Two-argument callback with no stored target, routed by kind. Kind 0 forwards a Composer and
 * Integer to ComposableSingletons$CompositionKt.b. Other kinds forward a SaverScope and
 * UrlAnnotation to SaversKt.H.
 */
package androidx.compose.runtime;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.SaversKt;
import androidx.compose.ui.text.UrlAnnotation;

import functions.Function2;

public final class PairCallback implements Function2 {
    public final int kind;

    public PairCallback(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        switch (this.kind) {
            case 0:
                // The Integer is passed boxed, so a null second argument reaches the callee
                // unchanged.
                return ComposableSingletons$CompositionKt.b((Composer) obj, (Integer) obj2);
            default:
                return SaversKt.H((SaverScope) obj, (UrlAnnotation) obj2);
        }
    }
}
