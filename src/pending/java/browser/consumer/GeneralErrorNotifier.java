/*
 * Captures an error code, description and failing URL at construction and passes them to
 * onGeneralError of each BrowserModel.Callback given to accept. One instance can be applied to any
 * number of callbacks.
 */
package browser.consumer;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.util.fi.Consumer;

public final class GeneralErrorNotifier implements Consumer {
    public final int errorCode;
    public final String description;
    public final String failingUrl;

    public GeneralErrorNotifier(int errorCode, String description, String failingUrl) {
        this.errorCode = errorCode;
        this.description = description;
        this.failingUrl = failingUrl;
    }

    @Override
    public final void accept(Object callback) {
        ((BrowserModel.Callback) callback).onGeneralError(this.errorCode, this.description, this.failingUrl);
    }
}
