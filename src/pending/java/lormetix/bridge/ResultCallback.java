/*
 * Observer that passes each changed Subscriber to Subscriptions.notifyRules, together with the
 * stored mode, action rule and rule. These three values are fixed at construction, so each
 * instance always reports the same pairing.
 */
package lormetix.bridge;

import com.lormetix.adn.api.model.Rule;
import com.lormetix.adn.api.model.Subscriber;
import com.lormetix.adn.common.Observable;
import com.lormetix.adn.core.Subscriptions;

public final class ResultCallback implements Observable.Observer {
    public final Rule action;
    public final int mode;
    public final Rule rule;

    public ResultCallback(Rule action, Rule rule, int mode) {
        this.mode = mode;
        this.action = action;
        this.rule = rule;
    }

    @Override // com.lormetix.adn.common.Observable.Observer
    public final void onChanged(Object obj) {
        // notifyRules takes the mode first, while the constructor takes it last.
        Subscriptions.notifyRules(this.mode, this.action, this.rule, (Subscriber) obj);
    }
}
