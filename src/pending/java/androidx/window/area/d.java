/*
 * Runnable whose int tag picks one of three actions for the stored object: tag 0 passes a session
 * callback to WindowAreaControllerImpl.b, tag 1 calls VerveCustomBanner.b, and any other tag
 * destroys a PNWebView.
 */
package androidx.window.area;

import com.ironsource.adapters.custom.verve.VerveCustomBanner;

import net.pubnative.lite.sdk.views.PNWebView;

public final class d implements Runnable {
    public final int b;
    public final Object c;

    public d(Object obj, int i) {
        this.b = i;
        this.c = obj;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                WindowAreaControllerImpl.b((WindowAreaSessionCallback) this.c);
                return;
            case 1:
                VerveCustomBanner.b((VerveCustomBanner) this.c);
                return;
            default:
                ((PNWebView) this.c).destroy();
                return;
        }
    }
}
