/*
 * Stand-in for an Adjust event (com.adjust.sdk.AdjustEvent): its token and callback parameters.
 * Like Adjust's event tokens, a valid token is six letters or digits.
 */
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {

    private final String eventToken;
    private final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    public boolean isValid() {
        return eventToken != null && eventToken.matches("[A-Za-z0-9]{6}");
    }

    public String getEventToken() {
        return eventToken;
    }

    public Map<String, String> getCallbackParameters() {
        return callbackParameters;
    }
}
