/*
 * Function1 that casts its argument to SelectionMovementDeletionContext and returns the result of
 * TextFieldKeyEventHandler.a for it.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.internal.selection.SelectionMovementDeletionContext;

import kotlin.jvm.functions.Function1;

public final class s3_2 implements Function1 {
    @Override
    public final Object invoke(Object arg) {
        return TextFieldKeyEventHandler.a((SelectionMovementDeletionContext) arg);
    }
}
