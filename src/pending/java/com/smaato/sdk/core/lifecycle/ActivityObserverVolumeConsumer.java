/*
 * Index 0 reports a destroyed event for the accepted observer to the stored ActivityLifecycle. Any
 * other index passes the stored MRAID audio volume level to the accepted callback's notifier.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAudioVolumeLevel;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

// Shared consumer whose caseIndex picks which of its unrelated actions runs.
public final class ActivityObserverVolumeConsumer implements Consumer {
    public final int caseIndex;
    public final Object target;

    public ActivityObserverVolumeConsumer(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        // Only caseIndex decides the branch, and the runtime types of target and obj are never
        // checked, so a mismatched pairing throws ClassCastException.
        switch (this.caseIndex) {
            case 0:
                ActivityLifecycle.notifyObserverDestroyed((ActivityLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            default:
                MraidInteractor.notifyAudioVolumeLevelChanged((MraidAudioVolumeLevel) this.target, (MraidInteractor.Callback) obj);
                return;
        }
    }
}
