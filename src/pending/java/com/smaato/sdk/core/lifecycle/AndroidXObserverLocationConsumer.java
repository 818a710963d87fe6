/*
 * Index 0 tells the stored AndroidXLifecycle that the accepted observer stopped. Any other index
 * hands the stored MRAID location properties to the accepted callback's location notifier.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidLocationProperties;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

// Shared consumer whose caseIndex picks which of its unrelated actions runs.
public final class AndroidXObserverLocationConsumer implements Consumer {
    public final int caseIndex;
    public final Object target;

    public AndroidXObserverLocationConsumer(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseIndex) {
            case 0:
                AndroidXLifecycle.notifyObserverStopped((AndroidXLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            // The location is captured at construction, so a callback accepted later still
            // receives that same properties object, not a newer one.
            default:
                MraidInteractor.notifyLocationChanged((MraidLocationProperties) this.target, (MraidInteractor.Callback) obj);
                return;
        }
    }
}
