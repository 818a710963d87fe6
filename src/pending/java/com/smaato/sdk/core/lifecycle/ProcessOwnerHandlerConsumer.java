/*
 * Index 0 forwards the accepted Handler with the stored ProcessLifecycleOwner to its
 * activity-stopped handling. Any other index passes the accepted exception with the stored list to
 * InLineParser's creatives-error helper.
 */
package com.smaato.sdk.core.lifecycle;

import android.os.Handler;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.InLineParser;

import java.util.List;

// Shared consumer whose caseIndex picks which of its unrelated actions runs.
public final class ProcessOwnerHandlerConsumer implements Consumer {
    public final int caseIndex;
    public final Object target;

    public ProcessOwnerHandlerConsumer(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseIndex) {
            case 0:
                // Here the accepted value is a Handler, not an observer as in the lifecycle
                // branches of the other consumers.
                ProcessLifecycleOwner.handleActivityStopped((ProcessLifecycleOwner) this.target, (Handler) obj);
                return;
            default:
                InLineParser.addCreativesError((List) this.target, (Exception) obj);
                return;
        }
    }
}
