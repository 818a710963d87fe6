/*
 * Index 0 reports started for the accepted observer to the stored AndroidXLifecycle, and index 1
 * passes the stored placement-type string to the accepted MRAID callback. Any other index sets the
 * accepted string as the Icon builder's offset.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.model.Icon;

// Shared consumer whose caseIndex picks which of its unrelated actions runs.
public final class AndroidXObserverStringConsumer implements Consumer {
    public final int caseIndex;
    public final Object target;

    public AndroidXObserverStringConsumer(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseIndex) {
            case 0:
                AndroidXLifecycle.notifyObserverStarted((AndroidXLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            // Here the string is the stored target and the callback is the accepted value, the
            // reverse of the default branch, where the accepted value is the string.
            case 1:
                MraidInteractor.notifyPlacementType((String) this.target, (MraidInteractor.Callback) obj);
                return;
            default:
                ((Icon.Builder) this.target).setOffset((String) obj);
                return;
        }
    }
}
