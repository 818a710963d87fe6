/*
 * Application subclass that sets one shared log level on three log holders as soon as its base
 * context is attached, then hands itself to the ads factory from its initialize hook.
 */
package com.lorrafen.brain.test.easy.game;

import android.content.Context;

import com.lorrafen.ads.AdsHolder;

import debug.DebugModeChecker;

import java.util.logging.Level;

import appbase.BaseApplication;

import corelog.CoreLogHolder;

import modulelog.ModuleLogHolder;

import sdklog.LogHolder;

public class BrainGameApplication extends BaseApplication {

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);

        // Debug mode turns every log level on; otherwise logging is switched off entirely.
        final Level level = DebugModeChecker.isEnabled(context) ? Level.ALL : Level.OFF;
        CoreLogHolder.instance.setLevel(level);
        ModuleLogHolder.instance.setLevel(level);
        LogHolder.instance.setLevel(level);
    }

    @Override
    public void initialize() {
        AdsHolder.factory
                .create(this);
    }
}
