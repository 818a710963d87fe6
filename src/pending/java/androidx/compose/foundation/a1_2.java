/*
 * Callback adapter that casts its receiver to a placement scope and hands it to the image layout
 * code.
 */
package androidx.compose.foundation;

import functions.Callback2;

public final class a1_2 implements Callback2 {
    @Override // functions.Callback2
    public final Object invoke(Object receiver) {
        // A receiver of any other type fails here with a ClassCastException.
        androidx.compose.ui.layout.Placeable.PlacementScope set = (androidx.compose.ui.layout.Placeable.PlacementScope)receiver;
        return ImageKt$Image$1$1.a(set);
    }
}
