/*
 * No-argument function: kind 0 asks the held MagnifierNode through MagnifierNode.a, and any other
 * kind asks the held gi_2 through gi_2.c.
 */
package androidx.compose.foundation;

import functions.Function0;

import com.inmobi.media.gi_2;

public final class f1_2 implements Function0 {
    public final int b;
    public final Object c;

    public f1_2(Object target, int kind) {
        this.b = kind;
        // The held object must match the kind, or the cast in invoke fails.
        this.c = target;
    }

    @Override // functions.Function0
    public final Object invoke() {
        return switch (this.b) {
            default -> gi_2.c((gi_2)this.c);
            case 0 -> MagnifierNode.a((MagnifierNode)this.c);
        };
    }
}
