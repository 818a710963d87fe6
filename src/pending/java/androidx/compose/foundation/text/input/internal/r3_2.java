package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.internal.selection.SelectionMovementDeletionContext;

import com.inmobi.media.f6_2;

import kotlin.jvm.functions.Function1;

/**
 * Function1 with no stored target, where the stored kind picks how the argument is used. Kind 0
 * casts it to SelectionMovementDeletionContext for TextFieldKeyEventHandler.b. Any other kind
 * unboxes it for f6_2.a.
 */
public final class r3_2 implements Function1 {
    // Selects which call invoke() makes.
    public final int b;

    public r3_2(int kind) {
        this.b = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.b) {
            case 0:
                return TextFieldKeyEventHandler.b((SelectionMovementDeletionContext) arg);
            default:
                // intValue() is called on the cast argument, so a null argument throws
                // NullPointerException here.
                return f6_2.a(((Integer) arg).intValue());
        }
    }
}
