/*
 * np.l predicate that casts its argument to String and tests it with HttpDataSource.a.
 */
package androidx.media3.datasource;

public final class i_2 implements np.l {
    @Override // np.l
    public final boolean apply(Object obj) {
        return HttpDataSource.a((String) obj);
    }
}
