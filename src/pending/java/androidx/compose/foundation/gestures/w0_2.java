/*
 * Mode 0 passes a PointerInputChange to DragGestureDetectorKt.m, and any other mode passes a gi_2
 * to t7_2.a. An argument of the wrong type fails the cast.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.input.pointer.PointerInputChange;

import com.inmobi.media.gi_2;
import com.inmobi.media.t7_2;

public final class w0_2 implements b50.l {
    public final int b;

    public w0_2(int mode) {
        this.b = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return DragGestureDetectorKt.m((PointerInputChange) obj);
            default:
                return t7_2.a((gi_2) obj);
        }
    }
}
