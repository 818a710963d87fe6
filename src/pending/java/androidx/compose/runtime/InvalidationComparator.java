/*
 * Orders Invalidation objects by delegating each comparison to ComposerImplKt.a.
 */
package androidx.compose.runtime;

import java.util.Comparator;

public final class InvalidationComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Both arguments are cast to Invalidation, so sorting a collection with other element
        // types throws ClassCastException.
        return ComposerImplKt.a((Invalidation) obj, (Invalidation) obj2);
    }
}
