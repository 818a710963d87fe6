/*
 * Runnable that stores an int tag and two objects and, on run, makes one of two static calls
 * chosen by the tag: tag 0 passes a start-up callback and its result to WebViewCompat.d, and any
 * other tag passes them to e2.b.
 */
package androidx.webkit;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.e2;

public final class e_2 implements Runnable {
    public final Object d;
    public final int b;
    public final Object c;

    public e_2(int i, Object obj, Object obj2) {
        this.b = i;
        this.c = obj;
        this.d = obj2;
    }

    @Override
    public final void run() {
        // Any tag other than 0 takes the default branch, so c and d must match that call's types
        // or the casts throw ClassCastException.
        switch (this.b) {
            case 0:
                WebViewCompat.d((WebViewCompat.WebViewStartUpCallback) this.c, (WebViewStartUpResult) this.d);
                return;
            default:
                e2.b((e2) this.c, (AdMetaInfo) this.d);
                return;
        }
    }
}
