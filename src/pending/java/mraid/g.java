/*
 * Deferred task that carries a target and a long, dispatched by kind to a PreloadMediaSource call
 * or to a static method on W2$a.
 */
package mraid;

import com.ironsource.W0;
import com.ironsource.W2$a;

public final /* synthetic */ class g implements Runnable {
    public final /* synthetic */ int b;
    public final /* synthetic */ Object d;
    public final /* synthetic */ long c;

    public /* synthetic */ g(Object target, long value, int kind) {
        this.b = kind;
        this.d = target;
        this.c = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 picks the PreloadMediaSource branch; any other kind takes the default.
        switch (this.b) {
            case 0:
                PreloadMediaSource.d((PreloadMediaSource) this.d, this.c);
                return;
            default:
                W2$a.f((W0) this.d, this.c);
                return;
        }
    }
}
