/*
 * Supplies a value chosen by kind from the stored target. Kind 0 delegates to ComposerImpl.a with
 * a ComposerImpl target. Any other kind passes the target, cast to an Android Context, to y_2.a.
 */
package androidx.compose.runtime;

import android.content.Context;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.y_2;

import functions.Function0;

public final class ContextSupplier implements Function0 {
    public final int kind;
    public final Object target;

    public ContextSupplier(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ComposerImpl.a((ComposerImpl) this.target);
            default:
                // For every kind but 0, the target must be a Context, or the cast throws
                // ClassCastException.
                return y_2.a((Context) this.target);
        }
    }
}
