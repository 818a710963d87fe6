/*
 * Three-way dispatch fixed at construction: index 0 tells ActivityLifecycle an observer started,
 * and index 1 hands an MRAID callback the stored orientation properties. Every other index sets
 * the accepted string as the Icon builder's program.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.model.Icon;

// Shared consumer whose caseIndex picks which of its unrelated actions runs.
public final class ActivityObserverOrientationConsumer implements Consumer {
    public final int caseIndex;
    public final Object target;

    /**
     * The index must match the kind of target supplied, because accept casts target by caseIndex
     * alone. A mismatch shows up only at accept time, as a ClassCastException.
     */
    public ActivityObserverOrientationConsumer(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseIndex) {
            case 0:
                ActivityLifecycle.notifyObserverStarted((ActivityLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            case 1:
                MraidInteractor.notifyOrientationPropertiesChanged((MraidOrientationProperties) this.target, (MraidInteractor.Callback) obj);
                return;
            default:
                ((Icon.Builder) this.target).setProgram((String) obj);
                return;
        }
    }
}
