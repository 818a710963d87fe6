/*
 * Unity host activity that keeps the game drawn edge to edge, with the navigation bar hidden in
 * sticky immersive mode. It passes create, resume, pause and new-intent events on to the wrapper,
 * and ends the whole process once the Unity player quits. The immersive flags are set in onCreate
 * and set again each time the window regains focus.
 */
package com.lorrafen.brain.test.easy.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.XiaomiCutoutFixTask;

import com.lorrafen.wrappers.WrapperAndroid;
import com.unity3d.player.UnityPlayerActivity;

public  class TemplateActivity extends UnityPlayerActivity {
    public static final int ZERO = 0;

    @Override
    public void onUnityPlayerQuitted() {
        // Ends the app's own process, so nothing of the app keeps running after the player has
        // quit.
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate already runs on the UI thread, where runOnUiThread executes the task at once
        // instead of queueing it.
        runOnUiThread(new XiaomiCutoutFixTask(this, 2));

        // Expands game to the full screen
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WrapperAndroid.OnCreate(this, savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // The flags are OR-ed into the player's current visibility, so flags it has already set
        // are kept; sticky immersive lets a swipe show the bars briefly before they hide again.
        mUnityPlayer.setSystemUiVisibility(
                mUnityPlayer.getSystemUiVisibility() |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    // Reapply immersive mode when focus is regained
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // On focus loss nothing is done; on regaining focus the same two flags are combined with
        // the current ones again.
        if (hasFocus)
        {
            mUnityPlayer.setSystemUiVisibility(
                    mUnityPlayer.getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onResume()
    {
        // The wrapper sees resume before the Unity player does; onPause below likewise calls the
        // wrapper before super.
        WrapperAndroid.OnResume(this);
        super.onResume();
    }

    @Override
    public void onPause()
    {
        WrapperAndroid.OnPause(this);
        super.onPause();
    }

    // Pass the new intent on to the wrapper
    @Override
    public void onNewIntent(Intent intent)
    {
        WrapperAndroid.OnNewIntent(this, intent);
        super.onNewIntent(intent);
    }

}
