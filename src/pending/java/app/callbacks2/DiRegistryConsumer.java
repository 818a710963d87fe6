/*
 * Consumer adapter that casts each accepted object to DiRegistry and passes it to
 * DiWebViewLayer.a; any other argument type throws ClassCastException.
 */
package app.callbacks2;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.DiWebViewLayer;

public final class DiRegistryConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        DiWebViewLayer.a((DiRegistry) obj);
    }
}
