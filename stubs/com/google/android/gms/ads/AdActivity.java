/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which Maven Central does not serve:
 * the screen a full-screen ad shows in (FullScreenAd's show opens it). It shows a plain view,
 * reports the ad shown (impression, click, reward) once created, and dismissed when it is closed.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.function.Supplier;

public class AdActivity extends Activity {
    /** The show of the ad the next screen holds: reports it shown and answers its dismissal. */
    static Supplier<Runnable> next;

    private Runnable dismissed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
        Supplier<Runnable> show = next;
        next = null;
        if (show != null) dismissed = show.get();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dismissed != null && isFinishing()) dismissed.run();
    }
}
