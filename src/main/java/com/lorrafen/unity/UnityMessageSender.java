/*
 * Delivers messages to the registered JavaMessageHandler by posting them to a Handler bound to the
 * thread that first calls setMessageHandler. Messages sent before that call are silently dropped,
 * because there is no Handler to post to. Later, if the message handler has been set to null, an
 * error is logged instead of a delivery.
 */
package com.lorrafen.unity;

import android.os.Handler;

public class UnityMessageSender {

    private static JavaMessageHandler javaMessageHandler;
    private static Handler unityMainThreadHandler;

    static void sendMessage(String method, String message) {
        runOnUnityThread(() -> {
            JavaMessageHandler javaMessageHandler = UnityMessageSender.javaMessageHandler;
            if (javaMessageHandler != null) {
                javaMessageHandler.onMessage(method, message);
            } else {
                UnityLog.e("Unable to send a message to unity. Make sure you registered message handler via UnityPlugin.RegisterMessageHandler");
            }
        });
    }

    public static void setMessageHandler(JavaMessageHandler handler) {
        javaMessageHandler = handler;
        if (unityMainThreadHandler == null) {
            // Created once and bound to the calling thread's Looper. A thread without a Looper
            // throws here.
            unityMainThreadHandler = new Handler();
        }
    }

    private static void runOnUnityThread(Runnable r) {
        final Handler handler = unityMainThreadHandler;
        if (handler != null) {
            handler.post(r);
        }
    }

}
