/*
 * Single-argument callback routed by kind. Kind 0 writes a Float through
 * SnapshotMutableFloatStateImpl.a with the stored state. Other kinds pass a stored Callback2 and
 * an SQLiteStatement to RoomRawQuery.b.
 */
package androidx.compose.runtime;

import androidx.room.RoomRawQuery;
import androidx.sqlite.SQLiteStatement;

import functions.Callback2;

public final class FloatStateCallback implements Callback2 {
    public final int kind;
    public final Object target;

    public FloatStateCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(final Object obj) {
        switch (this.kind) {
            case 0:
                return SnapshotMutableFloatStateImpl.a((SnapshotMutableFloatStateImpl) this.target, (Float) obj);
            default:
                // Here the target is itself a one-argument callback, cast to Callback2 each time.
                return RoomRawQuery.b((Callback2) this.target, (SQLiteStatement) obj);
        }
    }
}
