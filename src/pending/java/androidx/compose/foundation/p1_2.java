/*
 * No-argument function: kind 0 returns the overscroll configuration default, and any other kind
 * returns Unit.
 */
package androidx.compose.foundation;

import functions.Function0;

import core.Unit;

public final class p1_2 implements Function0 {
    public final int b;

    public p1_2(int kind) {
        this.b = kind;
    }

    @Override // functions.Function0
    public final Object invoke() {
        return switch (this.b) {
            // Gives a do-nothing result for every kind other than 0.
            default -> Unit.INSTANCE;
            case 0 -> OverscrollConfiguration_androidKt.a();
        };
    }
}
