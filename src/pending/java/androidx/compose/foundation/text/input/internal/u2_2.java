/*
 * Function0 whose stored kind picks the call. Kind 0 passes the target to
 * TextFieldDecoratorModifierNode.m, and any other kind passes it to FrameworkSQLiteOpenHelper.a.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import kotlin.jvm.functions.Function0;

public final class u2_2 implements Function0 {
    // Selects which call invoke() makes.
    public final int b;
    public final Object c;

    public u2_2(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }

    @Override
    public final Object invoke() {
        // Both the kind and the target are fixed at construction. The target is cast only here, so
        // a mismatched pair fails at call time.
        int kind = this.b;
        Object target = this.c;
        switch (kind) {
            case 0:
                return TextFieldDecoratorModifierNode.m((TextFieldDecoratorModifierNode) target);
            default:
                return FrameworkSQLiteOpenHelper.a((FrameworkSQLiteOpenHelper) target);
        }
    }
}
