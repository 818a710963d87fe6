package com.lorrafen.unity;

/**
 * Receives the number of unread support tickets, or why it could not be read.
 */
public interface ZendeskTicketsUpdateCallback {
    void OnSuccess(int unreadTicketsAmount);

    void OnError(String errorMessage);
}
