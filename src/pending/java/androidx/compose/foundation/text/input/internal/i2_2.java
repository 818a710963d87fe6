/*
 * Function1 whose stored kind picks the action. Kind 0 passes the target and the EditCommand
 * argument to RecordingInputConnection.a. Any other kind triggers a refresh.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.text.input.EditCommand;

import controllers.RefreshController;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import refresh.Refreshable;

public final class i2_2 implements Function1 {
    // Selects which call invoke() makes.
    public final int b;
    public final Object c;

    public i2_2(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.b;
        Object target = this.c;
        switch (kind) {
            case 0:
                return RecordingInputConnection.a((RecordingInputConnection) target, (EditCommand) arg);
            default:
                // This branch ignores the argument and calls refresh() on the target through the
                // Refreshable interface. It then returns Unit, so the Function1 call still yields
                // a value.
                Refreshable refreshable = (RefreshController) target;
                refreshable.refresh();
                return Unit.INSTANCE;
        }
    }
}
