/*
 * Modifier factory that captures click settings and three callbacks, then passes them to
 * ClickableKt.d when composed; it is like the longer variant but has no separate long-click flag.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.Role;

import functions.Function0;
import functions.Function3;

public final class m0_2 implements Function3 {
    public final boolean b;
    public final String c;
    public final Role d;
    public final Function0 f;
    public final String e;
    public final Function0 h;
    public final Function0 g;
    /**
     * onClickLabel goes to e, onLongClick to g and onDoubleClick to h, and invoke passes them in b
     * through h order.
     */
    public m0_2(boolean enabled, String label, Role role, Function0 onClick, Function0 onLongClick, Function0 onDoubleClick, String onClickLabel) {
        this.b = enabled;
        this.c = label;
        this.d = role;
        this.e = onClickLabel;
        this.f = onClick;
        this.g = onLongClick;
        this.h = onDoubleClick;
    }
    @Override // functions.Function3
    public final Object invoke(Object modifier, Object composer, Object changed) {
        // The changed flags are unboxed from Integer, so a null value throws a
        // NullPointerException.
        return ClickableKt.d(this.b, this.c, this.d, this.e, this.f, this.g, this.h, (Modifier)modifier, (Composer)composer, (int)((Integer)changed));
    }
}
