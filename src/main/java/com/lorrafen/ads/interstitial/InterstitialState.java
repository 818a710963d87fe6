/*
 * Defines the interstitial states as int constants on a source-retained annotation, which is
 * dropped at compile time.
 */
package com.lorrafen.ads.interstitial;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface InterstitialState {
    /**
     * Order matters: setConfig compares states numerically with >.
     */
    int STATE_IDLE              = 0;
    int STATE_INITIALIZED       = 1;
    int STATE_LOADING           = 2;
    int STATE_LOADED            = 3;
    int STATE_LOAD_FAILED       = 4;
    int STATE_SHOW_REQUESTED    = 5;
    int STATE_PLAYING           = 6;
    int STATE_PLAYBACK_ERROR    = 7;
    int STATE_CLICKED           = 8;
    int STATE_CLOSED            = 9;
    int STATE_DESTROYED         = 10;
}
