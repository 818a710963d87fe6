/*
 * String keys for the ads bridge: the Unity object key, three event names, a state key with its
 * six state values, and a logs key.
 */
package com.lorrafen.ads.unity;

class Constants {
    static final String UNITY_OBJECT = "unityObject";

    static final String EARewardedStateChanged = "EARewardedStateChanged";
    static final String EAInterstitialStateChanged = "EAInterstitialStateChanged";
    static final String EASdkInitialized = "EASdkInitialized";

    static final String STATE = "state";
    static final String IDLE = "idle";
    static final String CACHED = "cached";
    static final String SHOWN = "shown";
    static final String CLOSED = "closed";
    static final String COMPLETED = "completed";
    static final String CLICKED = "clicked";

    static final String LOGS = "logs";
}
