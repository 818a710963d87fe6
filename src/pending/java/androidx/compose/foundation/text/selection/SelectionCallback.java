/*
 * Wraps a one-argument callback around one of two static calls, chosen by kind and fed the stored
 * target. Kind 0 forwards the target and a Selection to SelectionManager.m, and any other kind
 * forwards them to v.c.
 */
package androidx.compose.foundation.text.selection;

import com.ironsource.C8;
import com.ironsource.sdk.controller.v;

import functions.Callback2;

public final class SelectionCallback implements Callback2 {
    public final int kind;
    public final Object target;

    public SelectionCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(final Object obj) {
        // Only kind 0 picks the first branch, so any other value, negative ones included, falls to
        // default. A target or argument of the wrong type fails with ClassCastException.
        switch (this.kind) {
            case 0:
                return SelectionManager.m((SelectionManager) this.target, (Selection) obj);
            default:
                return v.c((v) this.target, (C8) obj);
        }
    }
}
