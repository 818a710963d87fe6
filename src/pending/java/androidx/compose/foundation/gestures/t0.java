/*
 * A one-argument callback that takes a PointerInputChange. Mode 0 hands it, with a captured
 * supplier, to DragGestureDetectorKt.i. Other modes hand it, with a captured TextDragObserver, to
 * SelectionGesturesKt.b.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.foundation.text.TextDragObserver;
import androidx.compose.foundation.text.selection.SelectionGesturesKt;
import androidx.compose.ui.input.pointer.PointerInputChange;

public final class t0 implements b50.l {
    public final int b;
    public final Object c;

    public t0(Object obj, int mode) {
        this.b = mode;
        this.c = obj;
    }

    @Override // b50.l
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return DragGestureDetectorKt.i((b50.a_2) this.c, (PointerInputChange) obj);
            default:
                return SelectionGesturesKt.b((TextDragObserver) this.c, (PointerInputChange) obj);
        }
    }
}
