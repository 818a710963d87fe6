/*
 * Consumer that casts its argument to b_2.a_2 and passes the stored from and to positions to e0,
 * in that order.
 */
package app.vast.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.b_2;

public final class VideoSeekNotifier implements Consumer {

    public final long fromPosition;
    public final long toPosition;

    public VideoSeekNotifier(long fromPosition, long toPosition) {
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
    }

    @Override
    public final void accept(Object listener) {
        ((b_2.a_2) listener).e0(fromPosition, toPosition);
    }
}
