/*
 * One-argument callback whose kind picks the handler: kind 0 passes a Float to the held scroll
 * state, and any other kind passes a W to the held l1.
 */
package androidx.compose.foundation;

import functions.Callback2;

import com.inmobi.media.W;
import com.inmobi.media.l1;

public final class a2_2 implements Callback2 {
    /**
     * Selects the switch branch in invoke; it must match the type held in c, or the cast fails.
     */
    public final int b;
    /**
     * The object the chosen handler acts on.
     */
    public final Object c;
    public a2_2(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }
    @Override // functions.Callback2
    public final Object invoke(Object object) {
        return switch (this.b) {
            default -> com.inmobi.media.j1_2.a((l1)this.c, (W)object);
            case 0 -> ScrollState.e((ScrollState)this.c, (Float)object);
        };
    }
}
