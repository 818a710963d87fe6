/*
 * A no-argument call that applies one stored object according to the tag: 0 sends it to
 * Transition.d as a Transition, 1 to RoomDatabase.d as a Runnable, and any other tag to Ql.n.
 */
package androidx.compose.animation.core;

import androidx.room.RoomDatabase;

import functions.a_2;

import com.inmobi.media.Ql;

public final class i0_2 implements a_2 {

    public final int b;
    public final Object c;

    public i0_2(Object obj, int i2) {
        this.b = i2;
        this.c = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return Transition.d ((Transition) this.c);
            case 1:
                return RoomDatabase.d ((Runnable) this.c);
            default:
                return Ql.n ((Ql) this.c);
        }
    }
}
