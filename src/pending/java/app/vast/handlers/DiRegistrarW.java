/*
 * Consumer adapter that casts the incoming object to DiRegistry and hands it to DiPlayerLayer.w; a
 * non-DiRegistry argument fails with ClassCastException.
 */
package app.vast.handlers;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class DiRegistrarW implements Consumer {
    @Override
    public final void accept(Object diRegistry) {
        DiPlayerLayer.w((DiRegistry) diRegistry);
    }
}
