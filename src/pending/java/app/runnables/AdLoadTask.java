/*
 * Runnable whose constructor fixes kind and the types it stores: kind 0 calls a on an a_2 with a
 * LormeTixAd, and kind 1 delivers an Event to an Observer through onEvent.
 */
package app.runnables;

import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.b0.a_2;

import events.Event;

import observers.Observer;
import observers.ObserverList;

public final class AdLoadTask implements Runnable {
    public final int kind;

    public final Object target;
    public final Object argument;

    public AdLoadTask(a_2 target, LormeTixAd argument) {
        this.kind = 0;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The notifier argument is not stored; only the observer and the event are kept.
     */
    public AdLoadTask(ObserverList.Notifier anonLike, Observer target, Event argument) {
        this.kind = 1;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: ((a_2) target).a((LormeTixAd) argument); break;
            default: ((Observer) target).onEvent((Event) argument); break;
        }
    }
}
