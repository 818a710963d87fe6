/*
 * When the accepted layer's f field is non-null, hands the URL from its BrowserModel's g field to
 * handleUrlOnBackGround with two null arguments, then calls closeBrowser on f.
 */
package browser.consumer;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.util.fi.Consumer;

public final class BackgroundUrlReloader implements Consumer {
    @Override
    public final void accept(Object v) {
        com.smaato.sdk.core.browser.a_2 view = (com.smaato.sdk.core.browser.a_2) v;
        if (view.f != null) {
            BrowserModel model = view.b;
            // A null g is only logged here; the null check below then skips both the handoff and
            // the close.
            if (model.g == null) {
                model.a.error(LogDomain.BROWSER, "Internal error: loadUrl() was not called");
            }

            String url = model.g;
            if (url != null) {
                view.d.handleUrlOnBackGround(url, null, null);
                view.f.closeBrowser();
            }
        }
    }
}
