/*
 * Two-argument callback that packs a chunk file and its progress into a StreamState.InProgress and
 * hands it to channel.i.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import channels.u;

public final class ChunkSink implements Function2 {

    public final u channel;

    public ChunkSink(u channel) {
        this.channel = channel;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Arguments must be a File and a StreamState.Progress; anything else throws
        // ClassCastException before channel.i is reached.
        File chunkFile = (File) p1;
        StreamState.Progress totalInfo = (StreamState.Progress) p2;
        channel.i(new StreamState.InProgress(chunkFile, totalInfo));
        return Unit.INSTANCE;
    }
}
