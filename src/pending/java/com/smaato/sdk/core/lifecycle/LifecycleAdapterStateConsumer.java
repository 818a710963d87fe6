/*
 * Index 0 reports resumed for the accepted observer to the stored LifecycleAdapter. Any other
 * index passes the stored MRAID state to the accepted callback's state-change notifier.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidStateMachineFactory;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

// Shared consumer whose caseIndex picks which of its unrelated actions runs.
public final class LifecycleAdapterStateConsumer implements Consumer {
    public final int caseIndex;
    public final Object target;

    public LifecycleAdapterStateConsumer(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseIndex) {
            case 0:
                LifecycleAdapter.notifyObserverResumed((LifecycleAdapter) this.target, (Lifecycle.Observer) obj);
                return;
            default:
                // The state is fixed per instance, so the same state value goes to every callback
                // this consumer accepts.
                MraidInteractor.notifyStateChanged((MraidStateMachineFactory.State) this.target, (MraidInteractor.Callback) obj);
                return;
        }
    }
}
