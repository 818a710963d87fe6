/*
 * Stateless predicate that casts its argument to DefaultPreloadManager.Status and returns a static
 * check on it.
 */
package mraid;

import functions.Predicate;

public final /* synthetic */ class b_2 implements Predicate {
    public /* synthetic */ b_2() {
    }

    @Override // functions.Predicate
    public final boolean apply(Object status) {
        return DefaultPreloadManager.SourcePreloadControl.b((DefaultPreloadManager.Status) status);
    }
}
