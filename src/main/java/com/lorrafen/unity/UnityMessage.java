/*
 * Collects named parameters for one call into Unity. On send it serialises them through
 * UnityParams, writes a verbose log line, and passes the method name and text to
 * UnityMessageSender. Both put methods return this for chaining, and a repeated key overwrites the
 * earlier value.
 */
package com.lorrafen.unity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnityMessage {

    private final String methodName;
    private final Map<String, Object> params;

    public UnityMessage(String methodName) {
        this.methodName = methodName;
        params = new HashMap<>();
    }

    /**
     * Any parse failure, including a null string, yields an empty object instead of an exception.
     */
    protected JSONObject asJsonObject(String string) {
        try {
            return new JSONObject(string);
        } catch (Exception t) {
            return new JSONObject();
        }
    }

    public UnityMessage put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public UnityMessage put(Map<? extends String, ?> map) {
        params.putAll(map);
        return this;
    }

    public void send() {
        final UnityParams params = new UnityParams(this.params);
        String string = params.toString();
        UnityLog.v("sending to Unity %s: %s", methodName, string);
        UnityMessageSender.sendMessage(methodName, string);
    }
}
