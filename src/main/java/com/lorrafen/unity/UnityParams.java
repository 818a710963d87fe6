package com.lorrafen.unity;

import org.json.JSONObject;

import java.util.Map;

/**
 * The parameters of one message to Unity, written as a JSON object.
 */
class UnityParams {

    private final Map<String, Object> params;

    UnityParams(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return new JSONObject(params).toString();
    }
}
