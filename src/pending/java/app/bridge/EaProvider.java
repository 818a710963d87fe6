/*
 * Defers ea_2.a on the held owner, with the fixed label IncompleteLogFinalizer, until invoke is
 * called.
 */
package app.bridge;

import functions.a_2;

import com.inmobi.media.ea_2;

public final class EaProvider implements a_2 {
    public final ea_2 owner;

    public EaProvider(ea_2 owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return ea_2.a(owner, "IncompleteLogFinalizer");
    }
}
