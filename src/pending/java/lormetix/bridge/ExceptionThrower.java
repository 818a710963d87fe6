/*
 * Wraps one object. As an observer, the object is an AdUnit from which each changed Subscriber is
 * detached. As a factory, the object is a String, and create never returns: it always throws i_2
 * carrying that string.
 */
package lormetix.bridge;

import com.lormetix.adn.api.model.Subscriber;
import com.lormetix.adn.common.Observable;
import com.lormetix.adn.core.AdUnit;
import com.lormetix.adn.core.Subscriptions;
import com.google.gson.i_2;

import factories.Factory;

public final class ExceptionThrower implements Observable.Observer, Factory {
    public final Object rule;

    public ExceptionThrower(Object obj) {
        this.rule = obj;
    }

    @Override // com.lormetix.adn.common.Observable.Observer
    public final void onChanged(Object obj) {
        Subscriptions.detach((AdUnit) this.rule, (Subscriber) obj);
    }

    @Override // factories.Factory
    public final Object create() {
        throw new i_2((String) this.rule);
    }
}
