/*
 * Dispatches each accepted value by an index fixed at construction. Index 0 forwards a lifecycle
 * observer to ActivityLifecycle's stopped notification with the stored lifecycle. Index 1 forwards
 * an MRAID callback to the exposure-change notifier with the stored exposure properties. Any other
 * index adds the accepted exception to a stored list through IconParser.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidExposureProperties;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.parser.IconParser;

import java.util.ArrayList;

// Shared consumer whose caseIndex picks which of its unrelated actions runs.
public final class ActivityObserverExposureConsumer implements Consumer {
    public final int caseIndex;
    public final Object target;

    public ActivityObserverExposureConsumer(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseIndex) {
            case 0:
                ActivityLifecycle.notifyObserverStopped((ActivityLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            case 1:
                MraidInteractor.notifyExposureChanged((MraidExposureProperties) this.target, (MraidInteractor.Callback) obj);
                return;
            // Any index outside 0 and 1, negative ones included, lands here, so target must be an
            // ArrayList.
            default:
                IconParser.addResourceParseError((ArrayList) this.target, (Exception) obj);
                return;
        }
    }
}
