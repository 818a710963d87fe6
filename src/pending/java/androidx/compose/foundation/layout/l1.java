/*
 * Function1 that casts its argument to Placeable.PlacementScope and returns the result of
 * FlowMeasureLazyPolicy.e for it.
 */
package androidx.compose.foundation.layout;

import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

public final class l1 implements Function1 {
    @Override
    public final Object invoke(Object arg) {
        return FlowMeasureLazyPolicy.e((Placeable.PlacementScope) arg);
    }
}
