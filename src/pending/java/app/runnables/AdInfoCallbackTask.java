package app.runnables;

import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.b0.a_2;
import com.ironsource.cb_2;
import com.unity3d.mediation.LevelPlayAdInfo;

public final class AdInfoCallbackTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public AdInfoCallbackTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Kind 0 passes an LormeTixAd to a_2.c; every other kind passes a LevelPlayAdInfo to
        // cb_2.n, so the casts fail if the target or argument does not match.
        switch (kind) {
            case 0: ((a_2) target).c((LormeTixAd) argument); break;
            default: cb_2.n((cb_2) target, (LevelPlayAdInfo) argument); break;
        }
    }
}
