/*
 * Consumer that casts its argument to DiRegistry and passes it to DiPlayerLayer.d; it returns
 * nothing.
 */
package app.vast.handlers;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class DiPlayerLayerRegistrarD implements Consumer {
    @Override
    public final void accept(Object registry) {
        DiPlayerLayer.d((DiRegistry) registry);
    }
}
