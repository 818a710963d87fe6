// Stand-in for the RenlaRix SDK's settings (not in the tree): keeps what it is given.
package com.renlarix.sdk;

import com.renlarix.sdk.video.ClickthroughBehaviour;

public final class RenlaRixSettings {

    private static volatile boolean testMode;
    private static volatile ClickthroughBehaviour videoClickthroughBehaviour = ClickthroughBehaviour.FULL_SCREEN;

    private RenlaRixSettings() {
    }

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    public static void setVideoClickthroughBehaviour(ClickthroughBehaviour behaviour) {
        videoClickthroughBehaviour = behaviour;
    }
}
