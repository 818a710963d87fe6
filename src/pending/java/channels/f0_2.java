/*
 * Runnable that captures a render-process client, a WebView and a render process when built and,
 * when run, passes all three to WebViewRenderProcessClientAdapter.b.
 */
package channels;

import android.webkit.WebView;

import androidx.webkit.WebViewRenderProcess;
import androidx.webkit.WebViewRenderProcessClient;

public final class f0_2 implements Runnable {
    public final WebViewRenderProcessClient b;
    public final WebViewRenderProcess d;
    public final WebView c;

    /**
     * The WebView is the second argument but goes into c, and the render process is third but goes
     * into d, so the field letters do not follow argument order.
     */
    public f0_2(WebViewRenderProcessClient webViewRenderProcessClient, WebView webView, WebViewRenderProcessImpl webViewRenderProcessImpl) {
        this.b = webViewRenderProcessClient;
        this.c = webView;
        this.d = webViewRenderProcessImpl;
    }

    @Override
    public final void run() {
        WebViewRenderProcessClient webViewRenderProcessClient = this.b;
        WebView webView = this.c;
        WebViewRenderProcess webViewRenderProcess = this.d;
        WebViewRenderProcessClientAdapter.b(webViewRenderProcessClient, webView, webViewRenderProcess);
    }
}
