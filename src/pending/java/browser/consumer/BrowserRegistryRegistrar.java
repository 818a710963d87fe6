/*
 * Casts the accepted object to DiRegistry and passes it to DiBrowserLayer.c, returning nothing.
 */
package browser.consumer;

import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.Consumer;

public final class BrowserRegistryRegistrar implements Consumer {
    @Override
    public final void accept(Object registry) {
        DiBrowserLayer.c((DiRegistry)registry);
    }
}
