/*
 * np.r supplier whose get returns DataSourceBitmapLoader.b() on each call.
 */
package androidx.media3.datasource;

import np.r;

public final class d implements r {
    @Override // np.r
    public final Object get() {
        return DataSourceBitmapLoader.b();
    }
}
