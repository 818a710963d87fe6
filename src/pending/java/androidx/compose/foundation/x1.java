/*
 * Placement callback that places the captured Placeable at the captured offsets within the
 * placement scope it receives, through ScrollNode.c.
 */
package androidx.compose.foundation;

import androidx.compose.ui.layout.Placeable;

import functions.Callback2;

public final class x1 implements Callback2 {
    public final int c;
    public final int d;
    public final Placeable b;
    /**
     * The constructor takes the offsets first, but ScrollNode.c receives offsetX, then the
     * placeable, then offsetY.
     */
    public x1(int offsetX, int offsetY, Placeable placeable) {
        this.b = placeable;
        this.c = offsetX;
        this.d = offsetY;
    }
    @Override // functions.Callback2
    public final Object invoke(Object object) {
        return ScrollNode.c(this.c, this.b, this.d, (Placeable.PlacementScope)object);
    }
}
