/*
 * A no-argument callback over one captured object. Mode 0 reads the object as a Density for
 * AnchoredDraggableKt.d, and every other mode reads it as an lj_2 for lj_2.d.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.unit.Density;

import com.inmobi.media.lj_2;

public final class g implements b50.a_2 {
    public final int b;
    public final Object c;

    public g(Object obj, int mode) {
        this.b = mode;
        this.c = obj;
    }

    @Override // b50.a_2
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return AnchoredDraggableKt.d((Density) this.c);
            default:
                return lj_2.d((lj_2) this.c);
        }
    }
}
