/*
 * Three actions share one dispatch on caseIndex. Index 0 reports paused for the accepted observer
 * to the stored AndroidXLifecycle, and index 1 sends the stored Rect as the default position to
 * the accepted MRAID callback. Other indexes add the accepted exception to the stored list through
 * InLineParser's ad-system error helper.
 */
package com.smaato.sdk.core.lifecycle;

import android.graphics.Rect;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.parser.InLineParser;

import java.util.List;

// Shared consumer whose caseIndex picks which of its unrelated actions runs.
public final class AndroidXObserverRectConsumer implements Consumer {
    public final int caseIndex;
    public final Object target;

    public AndroidXObserverRectConsumer(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseIndex) {
            case 0:
                AndroidXLifecycle.notifyObserverPaused((AndroidXLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            case 1:
                MraidInteractor.notifyDefaultPositionChanged((Rect) this.target, (MraidInteractor.Callback) obj);
                return;
            // In this branch target must be a List and obj an Exception, or the casts throw.
            default:
                InLineParser.addAdSystemError((List) this.target, (Exception) obj);
                return;
        }
    }
}
