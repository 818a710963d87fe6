/*
 * np.l predicate that casts each element to Map.Entry and tests it with NullFilteringHeadersMap.b.
 */
package androidx.media3.datasource;

import java.util.Map;

public final class g implements np.l {
    @Override // np.l
    public final boolean apply(Object obj) {
        return DefaultHttpDataSource.NullFilteringHeadersMap.b((Map.Entry) obj);
    }
}
