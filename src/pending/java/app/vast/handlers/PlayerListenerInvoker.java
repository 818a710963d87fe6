/*
 * Consumer that invokes c0 on the listener object passed to accept.
 */
package app.vast.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

public final class PlayerListenerInvoker implements Consumer {
    @Override
    public final void accept(Object obj) {
        ((com.smaato.sdk.video.vast.vastplayer.b_2.a_2) obj).c0();
    }
}
