/*
 * Function1 that joins a stored target with the argument. The stored kind picks the call, and each
 * branch casts both values to the types its callee needs.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.draganddrop.DragAndDropEvent;

import com.inmobi.media.ee_2;
import com.inmobi.media.ve_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class q3_2 implements Function1 {
    // Selects which call invoke() makes.
    public final int b;
    public final Object c;

    public q3_2(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.b;
        Object target = this.c;
        switch (kind) {
            case 0:
                // Here the target is itself a Function0, handed with the DragAndDropEvent to
                // TextFieldDragAndDropNode_androidKt.a.
                return TextFieldDragAndDropNode_androidKt.a((Function0) target, (DragAndDropEvent) arg);
            default:
                // Any other kind treats the target as a ve_2 and the argument as a Short.
                return ee_2.a((ve_2) target, (Short) arg);
        }
    }
}
