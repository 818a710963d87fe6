/*
 * Dispatches on an index fixed at construction. Index 0 passes an observer to AndroidXLifecycle's
 * destroyed notification, and index 1 passes the stored feature list to the accepted MRAID
 * callback. Any other index sets the accepted string as the InLine builder's ad title.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.model.InLine;

import java.util.List;

// Shared consumer whose caseIndex picks which of its unrelated actions runs.
public final class AndroidXObserverListConsumer implements Consumer {
    public final int caseIndex;
    public final Object target;

    public AndroidXObserverListConsumer(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseIndex) {
            case 0:
                AndroidXLifecycle.notifyObserverDestroyed((AndroidXLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            case 1:
                MraidInteractor.notifySupportedFeatures((List) this.target, (MraidInteractor.Callback) obj);
                return;
            // Index 2 and every other value besides 0 and 1 reach this branch, so target must be
            // an InLine.Builder.
            default:
                ((InLine.Builder) this.target).setAdTitle((String) obj);
                return;
        }
    }
}
