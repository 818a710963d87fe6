/*
 * Runnable that stores one object and an int tag and, on run, picks the call by tag: 0 sends the
 * object to WebViewCompat.a as a start-up callback, and any other value sends it to Nd.g.
 */
package androidx.webkit;

import com.ironsource.Nd;

public final class g implements Runnable {
    public final int b;
    public final Object c;

    /**
     * The object comes first and the tag second in this constructor.
     */
    public g(Object obj, int i) {
        this.b = i;
        this.c = obj;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                WebViewCompat.a((WebViewCompat.WebViewStartUpCallback) this.c);
                return;
            default:
                Nd.g((Nd) this.c);
                return;
        }
    }
}
