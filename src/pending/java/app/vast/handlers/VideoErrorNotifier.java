/*
 * Consumer that casts its argument to b_2.a_2 and calls onVideoError on it.
 */
package app.vast.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.b_2;

public final class VideoErrorNotifier implements Consumer {
    @Override
    public final void accept(Object listener) {
        ((b_2.a_2) listener).onVideoError();
    }
}
