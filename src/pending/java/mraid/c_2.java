/*
 * Stateless predicate that casts to DefaultPreloadManager.Status and returns
 * SourcePreloadControl.c applied to it.
 */
package mraid;

import functions.Predicate;

public final /* synthetic */ class c_2 implements Predicate {
    public /* synthetic */ c_2() {
    }

    @Override // functions.Predicate
    public final boolean apply(Object status) {
        return DefaultPreloadManager.SourcePreloadControl.c((DefaultPreloadManager.Status) status);
    }
}
