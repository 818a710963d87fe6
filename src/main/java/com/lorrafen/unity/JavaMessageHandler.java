package com.lorrafen.unity;

/**
 * Receives the messages that the SDK sends to Unity. The game registers its own handler through
 * UnityPlugin.RegisterMessageHandler.
 */
public interface JavaMessageHandler {

    void onMessage(String method, String message);
}
