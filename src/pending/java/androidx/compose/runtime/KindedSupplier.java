/*
 * No-argument supplier with three routes chosen by kind: 0 calls Recomposer.a, 1 calls
 * InvalidationTracker.c, and any other value calls Ql.d, each with the stored target.
 */
package androidx.compose.runtime;

import androidx.room.InvalidationTracker;

import com.inmobi.media.Ql;

import functions.Function0;

public final class KindedSupplier implements Function0 {
    public final int kind;
    public final Object target;

    public KindedSupplier(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        // The target's type must match the kind, since each branch casts it without a check.
        switch (this.kind) {
            case 0:
                return Recomposer.a((Recomposer) this.target);
            case 1:
                return InvalidationTracker.c((InvalidationTracker) this.target);
            default:
                return Ql.d((Ql) this.target);
        }
    }
}
