/*
 * Function1 that casts its argument to ImeAction and returns the result of
 * LegacyTextInputMethodRequest.b for it.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.text.input.ImeAction;

import kotlin.jvm.functions.Function1;

public final class g2 implements Function1 {
    @Override
    public final Object invoke(Object arg) {
        return LegacyTextInputMethodRequest.b((ImeAction) arg);
    }
}
