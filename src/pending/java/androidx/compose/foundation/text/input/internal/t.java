/*
 * Function1 that joins a stored target with the argument. The stored kind picks the call, and both
 * values are cast when invoke runs.
 */
package androidx.compose.foundation.text.input.internal;

import com.lorrafen.ads.fragmentation.FacebookFragment;

import app.consent3.ConsentInfo;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class t implements Function1 {
    // Selects which call invoke() makes.
    public final int b;
    public final Object c;

    public t(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.b;
        Object target = this.c;
        switch (kind) {
            case 0:
                // Kind 0 treats the target as a CoreTextFieldSemanticsModifierNode and the
                // argument as a List.
                return CoreTextFieldSemanticsModifierNode.l((CoreTextFieldSemanticsModifierNode) target, (List) arg);
            default:
                // Any kind other than 0 treats the target as a FacebookFragment and the argument
                // as ConsentInfo.
                return FacebookFragment.handleConsentInfo((FacebookFragment) target, (ConsentInfo) arg);
        }
    }
}
