/*
 * Captures two objects and a tag, and on invoke combines them with its argument; tag 0 calls
 * TransitionKt.h with a transition, its deferred animation and a disposable-effect scope.
 */
package androidx.compose.animation.core;

import androidx.compose.material.DrawerKt;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import functions.a_2;
import functions.l;

public final class m0_2 implements l {

    public final Object d;
    public final int b;
    public final Object c;

    public m0_2(int i2, Object obj, Object obj2) {
        this.b = i2;
        this.c = obj;
        this.d = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return TransitionKt.h (
                        (Transition) this.c,
                        (Transition.DeferredAnimation) this.d,
                        (DisposableEffectScope) obj
                );
            // Any tag other than 0 lands here and treats the captured pair as a String and a
            // no-argument function, which go with a semantics receiver to DrawerKt.i.
            default:
                return DrawerKt.i ((String) this.c,
                                     (a_2) this.d,
                                     (SemanticsPropertyReceiver) obj
                );
        }
    }
}
