/*
 * Function1 that casts its argument to List and returns LegacyTextInputMethodRequest.c of it.
 */
package androidx.compose.foundation.text.input.internal;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class f2_2 implements Function1 {
    @Override
    public final Object invoke(Object arg) {
        return LegacyTextInputMethodRequest.c((List) arg);
    }
}
