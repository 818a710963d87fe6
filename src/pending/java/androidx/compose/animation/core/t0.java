/*
 * Maps its argument through one of four calls chosen by tag: 0 sends a Float to
 * VectorConvertersKt.e, 1 sends a BottomDrawerValue to DrawerKt.j, 2 sends a SQLite statement to
 * TriggerBasedInvalidationTracker.c, and any other tag sends a WeakReference to Rf.a.
 */
package androidx.compose.animation.core;

import androidx.compose.material.BottomDrawerValue;
import androidx.compose.material.DrawerKt;
import androidx.room.TriggerBasedInvalidationTracker;
import androidx.sqlite.SQLiteStatement;

import com.inmobi.media.Rf;

import java.lang.ref.WeakReference;

import functions.l;

public final class t0 implements l {

    public final int b;

    public t0(int i2) {
        this.b = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return VectorConvertersKt.e ((Float) obj);
            case 1:
                return DrawerKt.j ((BottomDrawerValue) obj);
            case 2:
                return TriggerBasedInvalidationTracker.c ((SQLiteStatement) obj);
            default:
                return Rf.a ((WeakReference) obj);
        }
    }
}
