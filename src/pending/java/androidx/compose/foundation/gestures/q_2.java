/*
 * Holds two animation specs, two one-argument functions and a supplier. On each call it passes all
 * five, plus its argument, to AnchoredDraggableState.Companion.h.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.animation.core.DecayAnimationSpec;

public final class q_2 implements b50.l {
    public final b50.l b;
    public final b50.a_2 c;
    public final AnimationSpec d;
    public final DecayAnimationSpec e;
    public final b50.l f;

    /**
     * The parameter order differs from the call order: h receives the mapper, supplier, spec,
     * decay spec and second mapper, then the argument.
     */
    public q_2(AnimationSpec animationSpec, DecayAnimationSpec decayAnimationSpec, b50.l mapper, b50.a_2 supplier, b50.l secondMapper) {
        this.b = mapper;
        this.c = supplier;
        this.d = animationSpec;
        this.e = decayAnimationSpec;
        this.f = secondMapper;
    }

    @Override // b50.l
    public final Object invoke(Object obj) {
        DecayAnimationSpec decayAnimationSpec = this.e;
        b50.l secondMapper = this.f;
        return ((AnchoredDraggableState.Companion) null).h(this.b, this.c, this.d, decayAnimationSpec, secondMapper, obj);
    }
}
