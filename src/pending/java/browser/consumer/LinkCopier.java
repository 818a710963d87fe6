/*
 * Copies the URL from the layer's BrowserModel g field into a plain-text ClipData with a null
 * label. It passes the clip to the layer's e field and logs a debug message.
 */
package browser.consumer;

import android.content.ClipData;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.util.fi.Consumer;

public final class LinkCopier implements Consumer {
    @Override
    public final void accept(Object o) {
        com.smaato.sdk.core.browser.a_2 view = (com.smaato.sdk.core.browser.a_2) o;
        BrowserModel model = view.b;
        // A null g is only logged; the clip is still built from it.
        if (model.g == null) {
            model.a.error(LogDomain.BROWSER, "Internal error: loadUrl() was not called");
        }

        ClipData clipData = ClipData.newPlainText(null, model.g);
        view.e.setPrimaryClip(clipData);
        view.a.debug(LogDomain.BROWSER, "Link copied");
    }
}
