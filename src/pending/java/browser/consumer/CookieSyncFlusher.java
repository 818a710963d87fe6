/*
 * On the SmaatoCookieManager reached through the layer's b.d, calls stopSync and then
 * forceCookieSync, in that order.
 */
package browser.consumer;

import com.smaato.sdk.core.browser.SmaatoCookieManager;
import com.smaato.sdk.core.util.fi.Consumer;

public final class CookieSyncFlusher implements Consumer {
    @Override
    public final void accept(Object view) {
        SmaatoCookieManager cookieManager = ((com.smaato.sdk.core.browser.a_2) view).b.d;
        cookieManager.stopSync();
        cookieManager.forceCookieSync();
    }
}
