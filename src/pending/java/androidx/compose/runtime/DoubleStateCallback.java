/*
 * Single-argument callback that routes by kind. Kind 0 writes a Double through
 * SnapshotMutableDoubleStateImpl.a with the stored state. Other kinds pass a stored Function0 and
 * an SQLiteConnection argument to RoomDatabase.a.
 */
package androidx.compose.runtime;

import androidx.room.RoomDatabase;
import androidx.sqlite.SQLiteConnection;

import functions.Callback2;
import functions.Function0;

public final class DoubleStateCallback implements Callback2 {
    public final int kind;
    public final Object target;

    public DoubleStateCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(final Object obj) {
        switch (this.kind) {
            case 0:
                // The argument is cast to Double, so a null value passes the cast while any other
                // type throws.
                return SnapshotMutableDoubleStateImpl.a((SnapshotMutableDoubleStateImpl) this.target, (Double) obj);
            default:
                return RoomDatabase.a((Function0) this.target, (SQLiteConnection) obj);
        }
    }
}
