/*
 * ClassFactory whose get passes the DiConstructor to DiBrowserLayer.f and returns its result
 * unchanged.
 */
package browser.consumer;

import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;

public final class BrowserLayerServiceFactory implements ClassFactory {
    @Override
    public final Object get(DiConstructor constructor) {
        return DiBrowserLayer.f(constructor);
    }
}
