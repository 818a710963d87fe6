package androidx.compose.animation.core;

import androidx.collection.MutableScatterSet;
import androidx.compose.runtime.ControlledComposition;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.Recomposer;

import functions.l;

import m50.k0_2;

/**
 * Holds two captured objects and a tag; invoke passes them, together with its argument, to
 * Transition.b when the tag is 0 and to Recomposer.b otherwise.
 */
public final class g0_2 implements l {

    public final Object c;
    public final Object d;
    public final int b;

    public g0_2(int i2, Object obj, Object obj2) {
        this.b = i2;
        this.c = obj;
        this.d = obj2;
    }

    /**
     * The captured fields are cast only here, so a wrongly typed capture raises ClassCastException
     * at call time rather than at construction; the default branch passes the argument on uncast.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return Transition.b (
                        (k0_2) this.c,
                        (Transition) this.d,
                        (DisposableEffectScope) obj
                );
            default:
                return Recomposer.b ((ControlledComposition) this.c,
                                       (MutableScatterSet) this.d,
                                       obj
                );
        }
    }
}
