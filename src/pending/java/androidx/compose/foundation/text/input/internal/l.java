/*
 * Function1 with no stored target, so both branches work on the argument alone. Kind 0 casts it to
 * View for ComposeInputMethodManager_androidKt.a. Any other kind hands it uncast to
 * Savers_androidKt.a.
 */
package androidx.compose.foundation.text.input.internal;

import android.view.View;

import androidx.compose.ui.text.Savers_androidKt;

import kotlin.jvm.functions.Function1;

public final class l implements Function1 {
    // Selects which call invoke() makes.
    public final int b;

    /**
     * The kind is fixed here and read on each invoke.
     */
    public l(int kind) {
        this.b = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.b;
        switch (kind) {
            case 0:
                return ComposeInputMethodManager_androidKt.a((View) arg);
            default:
                return Savers_androidKt.a(arg);
        }
    }
}
