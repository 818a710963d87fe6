/*
 * Casts the argument to Velocity and returns what Draggable2DKt.c makes of it.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.unit.Velocity;

public final class n1_2 implements b50.l {

    @Override
    public final Object invoke(Object velocity) {
        return Draggable2DKt.c((Velocity) velocity);
    }
}
