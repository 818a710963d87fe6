/*
 * Modifier factory that captures click settings and callbacks, then passes them to ClickableKt.c
 * together with the modifier, composer and changed flags when composed.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.Role;

import functions.Function0;
import functions.Function3;

public final class l0_2 implements Function3 {
    /**
     * Passed first; enabled.
     */
    public final boolean b;
    /**
     * Passed seventh, just before the double-click callback.
     */
    public final boolean h;
    public final String c;
    public final Role d;
    public final Function0 f;
    public final String e;
    public final Function0 i;
    public final Function0 g;
    /**
     * The constructor order differs from the field names: onClickLabel goes to e, onLongClick to
     * g, and onDoubleClick to i, and invoke reads them back in b, c, d, e, f, g, h, i order.
     */
    public l0_2(boolean enabled, String label, Role role, Function0 onClick, Function0 onLongClick, Function0 onDoubleClick, String onClickLabel, boolean hasLongClick) {
        this.b = enabled;
        this.c = label;
        this.d = role;
        this.e = onClickLabel;
        this.f = onClick;
        this.g = onLongClick;
        this.h = hasLongClick;
        this.i = onDoubleClick;
    }
    @Override // functions.Function3
    public final Object invoke(Object modifier, Object composer, Object changed) {
        // The changed flags are unboxed from Integer, so a null there throws a
        // NullPointerException.
        return ClickableKt.c(this.b, this.c, this.d, this.e, this.f, this.g, this.h, this.i, (Modifier)modifier, (Composer)composer, (int)((Integer)changed));
    }
}
