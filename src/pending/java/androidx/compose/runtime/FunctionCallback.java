/*
 * Single-argument callback routed by kind. Kind 0 passes a ControlledComposition target and an
 * untyped value to Recomposer.d. Other kinds hand a fragment target and a ConsentInfo to the
 * fragment's static consentConsumer.
 */
package androidx.compose.runtime;

import com.lorrafen.ads.fragmentation.MolocoFragment;

import app.consent3.ConsentInfo;

import functions.Callback2;

public final class FunctionCallback implements Callback2 {
    public final int kind;
    public final Object target;

    public FunctionCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(final Object obj) {
        switch (this.kind) {
            case 0:
                // This branch does no cast on the argument, so any object reaches Recomposer.d
                // unchanged.
                return Recomposer.d((ControlledComposition) this.target, obj);
            default:
                return MolocoFragment.consentConsumer((MolocoFragment) this.target, (ConsentInfo) obj);
        }
    }
}
