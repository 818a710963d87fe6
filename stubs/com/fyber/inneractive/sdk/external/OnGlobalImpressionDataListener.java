/*
 * Stand-in for the Fyber Marketplace SDK (com.fyber.inneractive.sdk.external, "Miterix" in this
 * app), which Maven Central does not serve: hears every impression.
 */
package com.fyber.inneractive.sdk.external;

public interface OnGlobalImpressionDataListener {
    void onImpression(String spotId, String unitId, ImpressionData impressionData);
}
