/*
 * A one-argument callback that holds one captured object and a mode. Mode 0 treats the object as a
 * State and the argument as an Offset for Scrollable2DStateKt.a. Any other mode treats the object
 * as a supplier and the argument as a Density for SelectionManager_androidKt.e.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.foundation.text.selection.SelectionManager_androidKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.unit.Density;

public final class d2_2 implements b50.l {
    public final int b;
    public final Object c;

    public d2_2(Object obj, int mode) {
        this.b = mode;
        this.c = obj;
    }

    @Override // b50.l
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return Scrollable2DStateKt.a((State) this.c, (Offset) obj);
            default:
                return SelectionManager_androidKt.e((b50.a_2) this.c, (Density) obj);
        }
    }
}
