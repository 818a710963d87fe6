/*
 * Supplies a new t instance on each call to a.
 */
package predicates;

import com.lormetix.adn.g.f_2;
import com.lormetix.adn.g.t;

public final class NewInstanceFactory implements f_2.a_2{

	@Override
	public final f_2 a(){
		return new t();
	}
}
