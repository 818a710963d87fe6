/*
 * Tracks one media stream: it starts in an InProgress state, moves to a Finished state through
 * updateState, and exposes flowStream, built once in the constructor from a StreamFlowProducer
 * given this controller.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import p50.k;

@StabilityInferred(parameters = 0)
public final class StreamController implements StreamListener {

    @NotNull
    public final p50.b_2 flowStream;

    @Nullable
    public ChunkSink chunkSink;

    @Nullable
    public EventSink eventSink;

    @NotNull
    public StreamState state;

    @Nullable
    public androidx.compose.foundation.lazy.staggeredgrid.g stateListener;

    public StreamController(@NotNull StreamState.InProgress state) {
        this.state = state;
        this.flowStream = k.d(new StreamFlowProducer(this, null));
    }

    public final void updateState(@NotNull StreamState.Finished state) {
        this.state = state;
        // Reading stateListener into a local once means a reset that nulls the field between the
        // check and the call cannot cause a NullPointerException; the new state is stored first,
        // so it is already current when the listener runs.
        androidx.compose.foundation.lazy.staggeredgrid.g listener = stateListener;
        if (listener != null) {
            listener.invoke(state);
        }
    }
}
