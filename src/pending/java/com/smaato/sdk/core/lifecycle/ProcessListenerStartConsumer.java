/*
 * Calls onFirstActivityStarted on each accepted listener; a value that is not a listener throws
 * ClassCastException.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;

public final class ProcessListenerStartConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        ((ProcessLifecycleOwner.Listener) obj).onFirstActivityStarted();
    }
}
