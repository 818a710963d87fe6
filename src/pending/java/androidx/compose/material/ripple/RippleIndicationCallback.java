/*
 * Supplies a no-argument value through one of two paths chosen by kind. Kind 0 delegates to
 * AndroidRippleIndicationInstance.b with the target. Other kinds follow a field chain to read a
 * Boolean state value, or null when a link is missing.
 */
package androidx.compose.material.ripple;

import com.moloco.sdk.internal.publisher.f_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.r;

import functions.Function0;

import state.StateHolder;
import state.ValueState;

public final class RippleIndicationCallback implements Function0 {
    public final int kind;
    public final Object target;

    public RippleIndicationCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AndroidRippleIndicationInstance.b((AndroidRippleIndicationInstance) this.target);
            default:
                // The field chain b.i.a must hold non-null objects up to the last link; only the
                // final renderer is null-checked.
                r renderer = ((f_2) this.target).b.i.a;
                if (renderer == null) {
                    return null;
                }
                StateHolder holder = renderer.k();
                // A null renderer or holder makes the result null, not false, so callers must
                // treat null as a separate case.
                if (holder == null) {
                    return null;
                }
                // The holder is cast to ValueState and its value to Boolean without checks, so any
                // other stored type throws ClassCastException.
                return (Boolean) ((ValueState) holder).getValue();
        }
    }
}
