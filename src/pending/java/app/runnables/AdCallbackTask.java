package app.runnables;

import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.b0.a_2;
import com.ironsource.cb_2;
import com.unity3d.mediation.LevelPlayAdError;

public final class AdCallbackTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public AdCallbackTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Kind 0 passes an LormeTixAd to a_2.b; every other kind passes a LevelPlayAdError to
        // cb_2.o, so the target and argument must match the kind.
        switch (kind) {
            case 0: ((a_2) target).b((LormeTixAd) argument); break;
            default: cb_2.o((cb_2) target, (LevelPlayAdError) argument); break;
        }
    }
}
