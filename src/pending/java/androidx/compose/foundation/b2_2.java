/*
 * No-argument function that returns a value chosen by kind: kind 0 asks the held scroll state,
 * kind 1 asks the held pager state, and any other kind returns the session configs data store file
 * for the held context.
 */
package androidx.compose.foundation;

import android.content.Context;

import androidx.compose.foundation.pager.LazyLayoutPagerKt;
import androidx.compose.foundation.pager.PagerState;
import androidx.datastore.DataStoreFile;

import functions.Function0;

import java.io.File;

import session.Checks;

public final class b2_2 implements Function0 {
    /**
     * Selects the branch in invoke; c must hold a ScrollState for 0, a PagerState for 1, and a
     * Context otherwise.
     */
    public final int b;
    public final Object c;
    public b2_2(Object source, int kind) {
        this.b = kind;
        this.c = source;
    }
    @Override // functions.Function0
    public final Object invoke() {
        return switch (this.b) {
            default -> {
                // The path is relative to the data store directory of the context.
                File dataStoreFile = DataStoreFile.dataStoreFile((Context)this.c, "firebaseSessions/sessionConfigsDataStore.data");
                // A null file fails here instead of being passed on to the caller.
                Checks.checkNotNull(dataStoreFile);
                yield dataStoreFile;
            }
            case 1 -> LazyLayoutPagerKt.a((PagerState)this.c);
            case 0 -> ScrollState.c((ScrollState)this.c);
        };
    }
}
