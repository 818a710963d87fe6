/*
 * Callback adapter that casts its receiver to a content draw scope and hands it to the border
 * drawing code.
 */
package androidx.compose.foundation;

import functions.Callback2;

public final class a0_2 implements Callback2 {
    @Override // functions.Callback2
    public final Object invoke(Object receiver) {
        // A receiver of any other type fails here with a ClassCastException.
        androidx.compose.ui.graphics.drawscope.ContentDrawScope set = (androidx.compose.ui.graphics.drawscope.ContentDrawScope)receiver;
        return BorderKt.b(set);
    }
}
