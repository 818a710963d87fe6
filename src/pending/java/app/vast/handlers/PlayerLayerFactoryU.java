/*
 * ClassFactory whose get forwards the DiConstructor to DiPlayerLayer.u and returns that call's
 * result as the created object.
 */
package app.vast.handlers;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class PlayerLayerFactoryU implements ClassFactory {
    @Override
    public final Object get(DiConstructor diConstructor) {
        return DiPlayerLayer.u(diConstructor);
    }
}
