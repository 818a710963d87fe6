/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which Maven Central does not serve:
 * what a served ad reports about its response.
 */
package com.google.android.gms.ads;

import java.util.UUID;

public final class ResponseInfo {
    private final String responseId = UUID.randomUUID().toString();

    public String getResponseId() { return responseId; }

    public String getMediationAdapterClassName() { return "com.google.ads.mediation.admob.AdMobAdapter"; }
}
