/*
 * Saver function that passes a saver scope and a scroll state to ScrollState.b to produce the
 * state's saved form.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.saveable.SaverScope;

import functions.Function2;

public final class d2_2 implements Function2 {
    @Override // functions.Function2
    public final Object invoke(Object scope, Object state) {
        return ScrollState.b((SaverScope)scope, (ScrollState)state);
    }
}
