/*
 * Limits annotated String values to the four detection codes below. With source retention this is
 * only a lint and IDE check, and any other string still compiles.
 */
package com.lorrafen.consent.state;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        GDPRDetection.NON_EU_SERVER,
        GDPRDetection.EU_SERVER,
        GDPRDetection.CA_SERVER,
        GDPRDetection.NO_RESPONSE
})
@Retention(RetentionPolicy.SOURCE)
public @interface GDPRDetection {

    String NON_EU_SERVER = "non_eu_server";
    String EU_SERVER = "eu_server";
    String CA_SERVER = "ca_server";

    /**
     * No detection result from the server.
     */
    String NO_RESPONSE = "no_response";
}
