/*
 * ClassFactory whose get forwards the DiConstructor to DiPlayerLayer.A, not a method named Z, and
 * returns that result.
 */
package app.vast.handlers;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class PlayerLayerFactoryZ implements ClassFactory {
    @Override
    public final Object get(DiConstructor diConstructor) {
        return DiPlayerLayer.A(diConstructor);
    }
}
