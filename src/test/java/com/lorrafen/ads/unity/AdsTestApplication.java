package com.lorrafen.ads.unity;

import com.lorrafen.brain.test.easy.game.BrainGameApplication;
import com.lorrafen.modules.CoreTestApplication;

/**
 * The game's own Application (modules, then the ads SDK through AdsHolder) on the tests' online
 * device with Google Play services.
 */
public class AdsTestApplication extends BrainGameApplication {

    @Override
    public void onCreate() {
        CoreTestApplication.onlineDevice(this);
        super.onCreate();
    }
}
