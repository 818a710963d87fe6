/*
 * Stand-in for Unity's player (com.unity3d.player.UnityPlayer), the engine that hosts the game:
 * the engine itself is not here. It is a plain view that the activity shows, keeps the activity that
 * Unity calls `currentActivity`, and records every message sent to the game's objects so that a run
 * or a test can read them.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    /** Every message sent to Unity, as "object.method(message)". */
    public static final List<String> messages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        synchronized (messages) {
            messages.add(line);
        }
        System.out.println("UnitySendMessage " + line);
    }
}
