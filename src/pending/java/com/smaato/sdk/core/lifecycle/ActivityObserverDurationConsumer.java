/*
 * Routes one incoming value to one of two actions fixed at construction: index 0 hands a lifecycle
 * observer to ActivityLifecycle's resumed notification, and any other index passes the value to an
 * Icon builder's setDuration. The target and index cannot change after construction.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Icon;

// Shared consumer whose caseIndex picks which of its unrelated actions runs.
public final class ActivityObserverDurationConsumer implements Consumer {
    public final int caseIndex;
    public final Object target;

    public ActivityObserverDurationConsumer(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseIndex) {
            case 0:
                ActivityLifecycle.notifyObserverResumed((ActivityLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            default:
                ((Icon.Builder) this.target).setDuration((String) obj);
                return;
        }
    }
}
