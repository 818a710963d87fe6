/*
 * Index 0 passes the accepted observer with the stored ActivityLifecycle to its paused
 * notification. Any other index passes the accepted exception with the stored list to IconParser's
 * parse-error helper.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.IconParser;

import java.util.List;

// Shared consumer whose caseIndex picks which of its unrelated actions runs.
public final class ActivityObserverListErrorConsumer implements Consumer {
    public final int caseIndex;
    public final Object target;

    public ActivityObserverListErrorConsumer(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseIndex) {
            case 0:
                ActivityLifecycle.notifyObserverPaused((ActivityLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            // The casts throw ClassCastException if target is not a List or the accepted value is
            // not an Exception.
            default:
                IconParser.addParseError((List) this.target, (Exception) obj);
                return;
        }
    }
}
