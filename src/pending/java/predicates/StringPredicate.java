/*
 * Predicate that casts its argument to String and defers to a static check.
 */
package predicates;

import filtering.Predicate;

public final class StringPredicate implements Predicate{

	@Override
	public final boolean apply(Object text){
		return com.lormetix.adn.g.l.b_2.a((String)text);
	}
}
