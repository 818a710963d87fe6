/*
 * Index 0 forwards the accepted observer with the stored ActivityLifecycle to its created
 * notification. Any other index forwards the accepted MRAID callback with a stored Rect to the
 * current-position notifier.
 */
package com.smaato.sdk.core.lifecycle;

import android.graphics.Rect;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

// Shared consumer whose caseIndex picks which of its unrelated actions runs.
public final class ActivityObserverRectConsumer implements Consumer {
    public final int caseIndex;
    public final Object target;

    public ActivityObserverRectConsumer(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseIndex) {
            case 0:
                ActivityLifecycle.notifyObserverCreated((ActivityLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            // The Rect is the one fixed at construction, since target is final, so reporting a
            // different position takes a new consumer instance.
            default:
                MraidInteractor.notifyCurrentPositionChanged((Rect) this.target, (MraidInteractor.Callback) obj);
                return;
        }
    }
}
