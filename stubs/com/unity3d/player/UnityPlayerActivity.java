/*
 * Stand-in for Unity's UnityPlayerActivity, the engine's activity that the app's launcher extends:
 * it creates the player view, shows it, makes itself Unity's current activity and forwards focus.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        UnityPlayer.currentActivity = this;
        mUnityPlayer.requestFocus();
    }

    /** Called by the engine once the player has quit. */
    public void onUnityPlayerQuitted() {
    }

    @Override
    protected void onDestroy() {
        if (UnityPlayer.currentActivity == this) {
            UnityPlayer.currentActivity = null;
        }
        super.onDestroy();
    }
}
