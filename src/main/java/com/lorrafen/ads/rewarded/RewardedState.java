/*
 * Integer codes for the rewarded-ad lifecycle; the transition checks in Rewarded compare them
 * numerically, so their order matters.
 */
package com.lorrafen.ads.rewarded;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention: the annotation marks int values for lint checks and is discarded at compile
 * time.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RewardedState {
    int STATE_IDLE = 0;
    int STATE_INITIALIZED = 1;
    int STATE_LOADING = 2;
    int STATE_LOADED = 3;
    int STATE_LOAD_FAILED = 4;
    int STATE_SHOW_REQUESTED = 5;
    int STATE_PLAYING = 6;
    int STATE_PLAYBACK_ERROR = 7;
    int STATE_CLICKED = 8;
    int STATE_COMPLETE = 9;
    int STATE_CLOSED = 10;
    int STATE_DESTROYED = 11;
}
