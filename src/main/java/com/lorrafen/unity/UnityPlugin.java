/*
 * Static entry points for Unity: one sets a worker-thread flag to true, and the other passes a
 * message handler on to UnityMessageSender.
 */
package com.lorrafen.unity;

public class UnityPlugin {

    static boolean useWorkerThread = false;

    public static void UseWorkerThread() {
        useWorkerThread = true;
    }

    public static void RegisterMessageHandler(JavaMessageHandler handler) {
        UnityMessageSender.setMessageHandler(handler);
    }
}
