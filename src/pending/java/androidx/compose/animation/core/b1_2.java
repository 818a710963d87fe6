/*
 * Tag 0 converts an AnimationVector2D through VectorConvertersKt.o; any other tag, such as 1,
 * deletes every row of the events table on the given connection.
 */
package androidx.compose.animation.core;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import functions.l;

public final class b1_2 implements l {

    public final int b;

    public b1_2(int i2) {
        this.b = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return VectorConvertersKt.o ((AnimationVector2D) obj);
            default:
                SQLiteConnection connection = (SQLiteConnection) obj;
                SQLiteStatement statement = connection.prepare ("DELETE FROM events");
                try {
                    statement.step ();
                    // This is evaluated before the finally block closes the statement, so the
                    // changed-row count is read while the statement is still open; close still
                    // runs if step throws.
                    return SQLiteConnectionUtil.getTotalChangedRows (connection);
                } finally {
                    statement.close ();
                }
        }
    }
}
