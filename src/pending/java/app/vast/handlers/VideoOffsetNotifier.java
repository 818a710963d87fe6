/*
 * Consumer that casts its argument to b_2.a_2 and passes the stored x and y offsets to g0, in that
 * order.
 */
package app.vast.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.b_2;

public final class VideoOffsetNotifier implements Consumer {

    public final float offsetX;
    public final float offsetY;

    public VideoOffsetNotifier(float offsetX, float offsety) {
        this.offsetX = offsetX;
        this.offsetY = offsety;
    }

    @Override
    public final void accept(Object listener) {
        ((b_2.a_2) listener).g0(offsetX, offsetY);
    }
}
