/*
 * Callback that passes a boxed Long to MagnifierNode$onAttach$1.h.
 */
package androidx.compose.foundation;

import functions.Callback2;

public final class i1_2 implements Callback2 {
    @Override // functions.Callback2
    public final Object invoke(Object receiver) {
        return MagnifierNode$onAttach$1.h((Long)receiver);
    }
}
