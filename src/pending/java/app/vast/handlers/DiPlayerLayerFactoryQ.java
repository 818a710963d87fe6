/*
 * ClassFactory whose get passes the DiConstructor to DiPlayerLayer.q and returns that result
 * unchanged.
 */
package app.vast.handlers;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class DiPlayerLayerFactoryQ implements ClassFactory {
    @Override
    public final Object get(DiConstructor constructor) {
        return DiPlayerLayer.q(constructor);
    }
}
