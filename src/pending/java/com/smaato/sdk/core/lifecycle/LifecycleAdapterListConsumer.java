/*
 * Index 0 tells the stored LifecycleAdapter that the accepted observer started. Any other index
 * passes the accepted exception and the stored list to InLineParser's impression-error helper.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.InLineParser;

import java.util.List;

// Shared consumer whose caseIndex picks which of its unrelated actions runs.
public final class LifecycleAdapterListConsumer implements Consumer {
    public final int caseIndex;
    public final Object target;

    public LifecycleAdapterListConsumer(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseIndex) {
            case 0:
                LifecycleAdapter.notifyObserverStarted((LifecycleAdapter) this.target, (Lifecycle.Observer) obj);
                return;
            // Any nonzero index, negative ones included, takes this branch, so target must then be
            // a List.
            default:
                InLineParser.addImpressionError((List) this.target, (Exception) obj);
                return;
        }
    }
}
