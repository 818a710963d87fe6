/*
 * One-argument callback that hands each StreamState.Event to channel.i; an argument of any other
 * type throws ClassCastException.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import channels.u;

public final class EventSink implements Function1 {

    public final u channel;

    public EventSink(u channel) {
        this.channel = channel;
    }

    @Override
    public final Object invoke(Object p1) {
        channel.i((StreamState.Event) p1);
        return Unit.INSTANCE;
    }
}
