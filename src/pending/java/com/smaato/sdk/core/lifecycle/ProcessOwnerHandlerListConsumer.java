/*
 * Index 0 forwards the accepted Handler with the stored ProcessLifecycleOwner to its
 * activity-started handling. Any other index passes the accepted exception with the stored
 * ArrayList to InLineParser's extensions-error helper.
 */
package com.smaato.sdk.core.lifecycle;

import android.os.Handler;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.InLineParser;

import java.util.ArrayList;

// Shared consumer whose caseIndex picks which of its unrelated actions runs.
public final class ProcessOwnerHandlerListConsumer implements Consumer {
    public final int caseIndex;
    public final Object target;

    public ProcessOwnerHandlerListConsumer(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseIndex) {
            case 0:
                ProcessLifecycleOwner.handleActivityStarted((ProcessLifecycleOwner) this.target, (Handler) obj);
                return;
            // Target is cast to ArrayList rather than List, so a list of another implementation
            // fails here with ClassCastException.
            default:
                InLineParser.addExtensionsError((ArrayList) this.target, (Exception) obj);
                return;
        }
    }
}
