/*
 * On each get, reads one Cache from each of two providers and returns a new Pair holding them in
 * constructor order.
 */
package di;

import injection.Factory;
import injection.ScopedProvider;
import provider.Provider;

public final class PairFactory implements Factory {
    public final Provider<Cache> firstProvider;
    public final ScopedProvider secondProvider;

    public PairFactory(ScopedProvider first, ScopedProvider second) {
        this.firstProvider = first;
        this.secondProvider = second;
    }

    @Override
    public Object get() {
        Cache first = firstProvider.get();
        Cache second = (Cache) secondProvider.get();
        return new Pair(first, second);
    }
}
