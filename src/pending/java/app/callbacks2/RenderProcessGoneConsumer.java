/*
 * Consumer adapter that casts the accepted object to BaseWebViewClient.WebViewClientCallback and
 * calls its onRenderProcessGone; any other type throws ClassCastException.
 */
package app.callbacks2;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;

public final class RenderProcessGoneConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        ((BaseWebViewClient.WebViewClientCallback) obj).onRenderProcessGone();
    }
}
