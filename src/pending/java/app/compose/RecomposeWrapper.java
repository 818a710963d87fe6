/*
 * Wraps a content lambda and its saved changed flags in a Function2 so the Compose runtime can
 * call ContentKt.Content again during recomposition. The composer comes from the call, while the
 * flags come from construction.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecomposeWrapper implements Function2 {

    public final Function2 content;
    public final int flags;

    public RecomposeWrapper(int flags, Function2 content) {
        this.content = content;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();

        Function2 function2 = this.content;
        int flags = this.flags;

        // OR-ing in 1 sets the lowest bit, which Compose reads as a forced recompose; for example,
        // stored flags 6 become 7 before updateChangedFlags adjusts them.
        ContentKt.Content(composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1), function2);
        return Unit.INSTANCE;
    }
}
