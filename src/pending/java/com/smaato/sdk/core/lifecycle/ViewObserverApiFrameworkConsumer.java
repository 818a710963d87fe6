/*
 * Index 0 tells the stored ViewLifecycle that the accepted observer started. Any other index sets
 * the accepted string as the JavaScriptResource builder's API framework.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.JavaScriptResource;

// Shared consumer whose caseIndex picks which of its unrelated actions runs.
public final class ViewObserverApiFrameworkConsumer implements Consumer {
    public final int caseIndex;
    public final Object target;

    public ViewObserverApiFrameworkConsumer(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseIndex) {
            case 0:
                ViewLifecycle.notifyObserverStarted((ViewLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            // Whenever caseIndex is not 0, target must be a JavaScriptResource.Builder and obj a
            // String.
            default:
                ((JavaScriptResource.Builder) this.target).setApiFramework((String) obj);
                return;
        }
    }
}
