/*
 * Logs the redirect, stores the URL in the model's g field and passes it to loadUrl on the model's
 * e field.
 */
package browser.consumer;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.browser.a_2$a;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;

public final class RedirectHandler implements Consumer {
    public final a_2$a owner;
    public final String url;

    public RedirectHandler(a_2$a owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void accept(Object o) {
        com.smaato.sdk.core.browser.a_2 layer = this.owner.this$0;
        layer.a.debug(LogDomain.BROWSER, "Redirecting to other url: %s", this.url);
        // loads the new url in the browser model
        BrowserModel model = layer.b;
        // The url is checked before g is written and before loading, so the order of these three
        // steps matters.
        Objects.requireNonNull(this.url, "Parameter url cannot be null for BrowserModel::load");
        model.g = this.url;
        Objects.requireNonNull(model.e).loadUrl(this.url);
    }
}
