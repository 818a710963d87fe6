/*
 * Forwards an unread-ticket count to a Unity object via UnitySendMessage, using the public
 * listenerName and callbackName. The caller must set both before any callback runs, and errors
 * reach Unity without their message text.
 */
package com.lorrafen.unity;

import com.unity3d.player.UnityPlayer;

public class ZendeskTicketsUpdateFromUnity implements ZendeskTicketsUpdateCallback {

    public String callbackName;
    public String listenerName;

    @Override
    public void OnSuccess(int unreadTicketsAmount) {
        UnityPlayer.UnitySendMessage(listenerName, callbackName, Integer.toString(unreadTicketsAmount));
    }

    @Override
    public void OnError(String errorMessage) {
        //Return -1 as error
        UnityPlayer.UnitySendMessage(listenerName, callbackName, "-1");
    }
}
