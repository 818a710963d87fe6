/*
 * Offers three conversions chosen by tag: 0 passes a SeekableTransitionState to TransitionKt.d, 1
 * passes an immutable typeface result to FontFamilyResolverImpl.a, and any other tag hands a
 * SQLite statement to RoomRawQuery.a.
 */
package androidx.compose.animation.core;

import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.TypefaceResult;
import androidx.room.RoomRawQuery;
import androidx.sqlite.SQLiteStatement;

import functions.l;

public final class n0_2 implements l {

    public final int b;

    public n0_2(int i2) {
        this.b = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return TransitionKt.d ((SeekableTransitionState) obj);
            case 1:
                return FontFamilyResolverImpl.a ((TypefaceResult.Immutable) obj);
            default:
                return RoomRawQuery.a ((SQLiteStatement) obj);
        }
    }
}
