/*
 * Consumer that casts its argument to b_2.a_2 and calls exactly one method on it per accept: d0
 * when the stored muted flag is true, and h0 otherwise.
 */
package app.vast.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.b_2;

public final class MuteStateNotifier implements Consumer {

    public final boolean muted;

    public MuteStateNotifier(boolean muted) {
        this.muted = muted;
    }

    @Override
    public final void accept(Object listener) {
        b_2.a_2 stateListener = (b_2.a_2) listener;

        if (muted) {
            stateListener.d0();
            return;
        }

        stateListener.h0();
    }
}
