/*
 * Callback that detaches a StreamController from its consumers by nulling its chunk sink, event
 * sink and state listener. state and flowStream are left as they are, so a later updateState still
 * records the state but notifies no one.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StreamControllerReset implements Function0 {

    public final StreamController controller;

    public StreamControllerReset(StreamController controller) {
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        StreamController streamController = controller;
        streamController.chunkSink = null;
        streamController.eventSink = null;
        streamController.stateListener = null;
        return Unit.INSTANCE;
    }
}
