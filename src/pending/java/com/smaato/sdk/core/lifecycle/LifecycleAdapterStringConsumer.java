/*
 * Index 0 reports paused for the accepted observer to the stored LifecycleAdapter. Any other index
 * sends the stored error string to the accepted MRAID callback.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

// Shared consumer whose caseIndex picks which of its unrelated actions runs.
public final class LifecycleAdapterStringConsumer implements Consumer {
    public final int caseIndex;
    public final Object target;

    public LifecycleAdapterStringConsumer(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseIndex) {
            case 0:
                LifecycleAdapter.notifyObserverPaused((LifecycleAdapter) this.target, (Lifecycle.Observer) obj);
                return;
            default:
                // The message is fixed when the consumer is built, so one instance delivers the
                // same message to every callback it accepts.
                MraidInteractor.notifyError((String) this.target, (MraidInteractor.Callback) obj);
                return;
        }
    }
}
