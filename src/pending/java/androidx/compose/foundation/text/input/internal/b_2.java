/*
 * Function1 that casts its argument to Long and returns
 * AndroidLegacyPlatformTextInputServiceAdapter$startInput$2$1$1.h of it.
 */
package androidx.compose.foundation.text.input.internal;

import kotlin.jvm.functions.Function1;

public final class b_2 implements Function1 {
    @Override
    public final Object invoke(Object arg) {
        return AndroidLegacyPlatformTextInputServiceAdapter$startInput$2$1$1.h((Long) arg);
    }
}
