/*
 * Calls startSync on the SmaatoCookieManager reached through the accepted layer's b.d fields.
 */
package browser.consumer;

import com.smaato.sdk.core.browser.SmaatoCookieManager;
import com.smaato.sdk.core.util.fi.Consumer;

public final class CookieSyncStarter implements Consumer {
    @Override
    public final void accept(Object view) {
        SmaatoCookieManager cookieManager = ((com.smaato.sdk.core.browser.a_2) view).b.d;
        cookieManager.startSync();
    }
}
