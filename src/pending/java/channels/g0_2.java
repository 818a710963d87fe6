/*
 * Runnable that holds three objects and an int tag, and run dispatches on the tag. Tag 0 treats
 * the objects as a render-process client, a WebView and a render process and passes them to
 * WebViewRenderProcessClientAdapter.a; any other tag passes them as an l1, a Function0 and a
 * Callback2 to l1.a.
 */
package channels;

import android.webkit.WebView;

import androidx.webkit.WebViewRenderProcess;
import androidx.webkit.WebViewRenderProcessClient;

import functions.Callback2;
import functions.Function0;

import com.inmobi.media.l1;

public final class g0_2 implements Runnable {
    public final Object d;
    public final Object e;
    public final int b;
    public final Object c;

    /**
     * The tag is the last argument, after the three objects, which are stored in c, d and e in
     * order.
     */
    public g0_2(Object obj, Object obj2, Object obj3, int i) {
        this.b = i;
        this.c = obj;
        this.d = obj2;
        this.e = obj3;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                WebViewRenderProcessClient webViewRenderProcessClient = (WebViewRenderProcessClient) this.c;
                WebView webView = (WebView) this.d;
                WebViewRenderProcess webViewRenderProcess = (WebViewRenderProcess) this.e;
                WebViewRenderProcessClientAdapter.a(webViewRenderProcessClient, webView, webViewRenderProcess);
                return;
            default:
                l1.a((l1) this.c, (Function0) this.d, (Callback2) this.e);
                return;
        }
    }
}
