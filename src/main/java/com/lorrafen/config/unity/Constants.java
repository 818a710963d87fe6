/*
 * String keys for the config bridge: the Unity object key, an update event name, a parameter key
 * and a logs key.
 */
package com.lorrafen.config.unity;

final class Constants {

    private Constants() {
    }

    static final String UNITY_OBJECT = "unityObject";

    static final String EConfigUpdated = "EConfigUpdated";

    static final String PARAM = "param";

    static final String LOGS = "logs";
}
