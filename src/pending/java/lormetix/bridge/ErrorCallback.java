/*
 * As an observer, it completes each changed Subscriber. As an event, it only casts the argument to
 * Target and calls getClass, which throws NullPointerException for null.
 */
package lormetix.bridge;

import com.lormetix.adn.api.model.Subscriber;
import com.lormetix.adn.common.Observable;

import events.EventDispatcher;

import playback.Target;

public final class ErrorCallback implements Observable.Observer, EventDispatcher.Event {
    @Override
    public void onChanged(Object obj) {
        ((Subscriber) obj).complete();
    }

    @Override
    public void invoke(Object obj) {
        ((Target) obj).getClass();
    }
}
