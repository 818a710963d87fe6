/*
 * No-argument function: kind 0 passes a tooltip state and a coroutine scope to BasicTooltipKt.h,
 * and any other kind passes a retained value holder and its store to RetainKt.a.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.retain.RetainKt;
import androidx.compose.runtime.retain.RetainedValueHolder;
import androidx.compose.runtime.retain.RetainedValuesStore;

import functions.Function0;
import coroutines.CoroutineScope;

public final class o implements Function0 {
    public final int b;
    /**
     * The first argument: a BasicTooltipState for kind 0, a RetainedValueHolder otherwise.
     */
    public final Object c;
    /**
     * The second argument: a CoroutineScope for kind 0, a RetainedValuesStore otherwise.
     */
    public final Object d;
    public o(int kind, Object first, Object second) {
        this.b = kind;
        this.c = first;
        this.d = second;
    }
    @Override // functions.Function0
    public final Object invoke() {
        return switch (this.b) {
            default -> RetainKt.a((RetainedValueHolder)this.c, (RetainedValuesStore)this.d);
            case 0 -> BasicTooltipKt.h((BasicTooltipState)this.c, (CoroutineScope)this.d);
        };
    }
}
