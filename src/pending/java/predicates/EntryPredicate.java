/*
 * Predicate that casts its argument to Map.Entry and defers to a static check.
 */
package predicates;

import java.util.Map;

import filtering.Predicate;

public final class EntryPredicate implements Predicate{

	@Override
	public final boolean apply(Object obj){
		return com.lormetix.adn.g.l.b_2.a((Map.Entry)obj);
	}
}
