/*
 * Casts the accepted object to BrowserView and calls closeBrowser on it.
 */
package browser.consumer;

import com.smaato.sdk.core.browser.BrowserView;
import com.smaato.sdk.core.util.fi.Consumer;

public final class BrowserCloser implements Consumer {
    @Override
    public final void accept(Object view) {
        ((BrowserView) view).closeBrowser();
    }
}
