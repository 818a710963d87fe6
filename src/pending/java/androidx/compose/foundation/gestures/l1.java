/*
 * A one-argument callback over a captured object. Mode 0 reads the object as a State and the
 * argument as an Offset for Draggable2DKt.b. Other modes pass a SelectionManager and a
 * LayoutCoordinates to SelectionManager.f.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.layout.LayoutCoordinates;

public final class l1 implements b50.l {
    public final int b;
    public final Object c;

    public l1(Object obj, int mode) {
        this.b = mode;
        this.c = obj;
    }

    @Override // b50.l
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return Draggable2DKt.b((State) this.c, (Offset) obj);
            default:
                return SelectionManager.f((SelectionManager) this.c, (LayoutCoordinates) obj);
        }
    }
}
