/*
 * Runnable that dispatches on a caller-given kind. Kind 0 calls d on an a_2 with a LormeTixAd, and
 * kind 1 passes a LevelPlayAdInfo to cb_2.f. Kind 2 completes a TaskCompletionSource with the
 * result of FirebaseMessaging.a(), and any other value hands a j and a v to v.a_2.a.
 */
package app.runnables;

import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.b0.a_2;
import com.lormetix.adn.d.j;
import com.lormetix.adn.q.v;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ironsource.cb_2;
import com.unity3d.mediation.LevelPlayAdInfo;

public final class MixedCallbackTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public MixedCallbackTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: ((a_2) target).d((LormeTixAd) argument); break;
            case 1: cb_2.f((cb_2) target, (LevelPlayAdInfo) argument); break;
            case 2: {
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) argument;
                com.google.firebase.messaging.a_2 sharedState = FirebaseMessaging.l;
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
                // A null target throws NullPointerException here, outside the try, so the task is
                // left incomplete.
                firebaseMessaging.getClass();
                // An exception from a() fails the task instead of escaping run.
                try {
                    taskCompletionSource.setResult(firebaseMessaging.a());
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                }
                break;
            }
            default: v.a_2.a((j) target, (v) argument); break;
        }
    }
}
