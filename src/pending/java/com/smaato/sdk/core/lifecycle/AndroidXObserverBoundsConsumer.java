/*
 * Index 0 forwards the accepted observer to AndroidXLifecycle's created notification with the
 * stored lifecycle. Any other index sends the stored Rect to the accepted MRAID callback as its
 * max size.
 */
package com.smaato.sdk.core.lifecycle;

import android.graphics.Rect;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

// Shared consumer whose caseIndex picks which of its unrelated actions runs.
public final class AndroidXObserverBoundsConsumer implements Consumer {
    public final int caseIndex;
    public final Object target;

    /**
     * Nothing is validated here; target and index are checked only through the casts when accept
     * runs.
     */
    public AndroidXObserverBoundsConsumer(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseIndex) {
            case 0:
                AndroidXLifecycle.notifyObserverCreated((AndroidXLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            default:
                MraidInteractor.notifyMaxSizeChanged((Rect) this.target, (MraidInteractor.Callback) obj);
                return;
        }
    }
}
