/*
 * Picks one of three calls by the constructor tag: 0 converts an IntOffset through
 * VectorConvertersKt.k, 1 passes a placement scope to LazyGridMeasureKt.c, and any other value,
 * such as 2 or -1, maps a DrawerValue through DrawerKt.c.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.material.DrawerKt;
import androidx.compose.material.DrawerValue;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.IntOffset;

import functions.l;

public final class e1 implements l {

    public final int b;

    public e1(int i2) {
        this.b = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return VectorConvertersKt.k ((IntOffset) obj);
            case 1:
                return LazyGridMeasureKt.c ((Placeable.PlacementScope) obj);
            default:
                return DrawerKt.c ((DrawerValue) obj);
        }
    }
}
