/*
 * Captures a WebResourceRequest and WebResourceResponse at construction and passes both to
 * onHttpError of each BrowserModel.Callback given to accept. One instance can serve any number of
 * callbacks.
 */
package browser.consumer;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.util.fi.Consumer;

public final class HttpErrorNotifier implements Consumer {
    public final WebResourceRequest request;
    public final WebResourceResponse response;

    public HttpErrorNotifier(WebResourceRequest request, WebResourceResponse response) {
        this.request = request;
        this.response = response;
    }

    @Override
    public final void accept(Object callback) {
        ((BrowserModel.Callback) callback).onHttpError(this.request, this.response);
    }
}
