/*
 * Function1 with three branches chosen by the stored kind. Each branch casts the stored target and
 * the argument to the types its callee needs. A kind that does not match the target's type throws
 * ClassCastException when invoked.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.saveable.Saver;
import androidx.compose.ui.text.AnnotatedString;
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaverKt;

import com.inmobi.media.I2;
import com.inmobi.media.Na;

import kotlin.jvm.functions.Function1;

public final class u implements Function1 {
    // Selects which call invoke() makes.
    public final int b;
    public final Object c;

    public u(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.b;
        Object target = this.c;
        switch (kind) {
            case 0:
                // Kind 0 pairs a CoreTextFieldSemanticsModifierNode with an AnnotatedString.
                return CoreTextFieldSemanticsModifierNode.d((CoreTextFieldSemanticsModifierNode) target, (AnnotatedString) arg);
            case 1:
                // Kind 1 passes a Saver target and a MutableState argument to
                // SavedStateHandleSaverKt.c.
                return SavedStateHandleSaverKt.c((Saver) target, (MutableState) arg);
            default:
                // Kinds other than 0 and 1 all fall here and pair an Na target with an I2
                // argument.
                return Na.a((Na) target, (I2) arg);
        }
    }
}
