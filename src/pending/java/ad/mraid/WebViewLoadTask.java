/*
 * Runnable that builds the host's MRAID web view from the stored settings, base URL and ad
 * content, loads the content and then publishes the view on the host. The listener is read once,
 * and that same instance goes to both the callbacks and the attach notice. Any Throwable during
 * construction or loading is passed to x1.i and reported to the host as a ShowError.
 */
package ad.mraid;

import errors.ShowError;

import io.bidmachine.x1;

import listeners.WebListener;

import mraid.MraidSettings;
import mraid.MraidWebView;

public final class WebViewLoadTask implements Runnable {
    public final String adContent;
    public final String baseUrl;
    public final WebViewHost host;
    public final MraidSettings settings;

    public WebViewLoadTask(WebViewHost webViewHost, MraidSettings mraidSettings, String baseUrl, String adContent) {
        this.host = webViewHost;
        this.settings = mraidSettings;
        this.baseUrl = baseUrl;
        this.adContent = adContent;
    }

    @Override // java.lang.Runnable
    public void run() {
        WebListener webListener;
        MraidSettings mraidSettings = this.settings;
        String baseUrl = this.baseUrl;
        String adContent = this.adContent;
        WebViewHost webViewHost = this.host;
        webListener = webViewHost.listener;
        try {
            // The host supplies the context, load options, visibility flag, and the handler and
            // bridge used by the callbacks.
            MraidWebView mraidWebView = new MraidWebView(webViewHost.context, mraidSettings, baseUrl, null, webViewHost.getLoadOptions(), 1000L, webViewHost.visible, new WebViewCallbacks(webViewHost, webViewHost.handler, webViewHost.bridge, webListener));
            mraidWebView.loadContent(adContent);
            if (webListener != null) {
                webListener.onViewAttached(mraidWebView.getWebView());
            }
            // Stored only after loading and the attach notice succeed, so on failure the host
            // keeps its earlier web view and never gets a half-built one.
            webViewHost.webView = mraidWebView;
        } catch (Throwable th) {
            x1.i(th);
            // A null message is replaced with a fixed text.
            String message = th.getMessage();
            webViewHost.reportError(new ShowError(message == null ? "Unknown error" : message));
        }
    }
}
