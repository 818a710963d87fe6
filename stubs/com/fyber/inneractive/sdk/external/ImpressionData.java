/*
 * Stand-in for the Fyber Marketplace SDK (com.fyber.inneractive.sdk.external, "Miterix" in this
 * app), which Maven Central does not serve: what an impression reports.
 */
package com.fyber.inneractive.sdk.external;

public class ImpressionData {
    private final String creativeId;
    private final String demandSource;
    private final String advertiserDomain;

    public ImpressionData(String creativeId, String demandSource, String advertiserDomain) {
        this.creativeId = creativeId;
        this.demandSource = demandSource;
        this.advertiserDomain = advertiserDomain;
    }

    public String getCreativeId() { return creativeId; }

    public String getDemandSource() { return demandSource; }

    public String getAdvertiserDomain() { return advertiserDomain; }

    @Override
    public String toString() {
        return "ImpressionData{creativeId=" + creativeId + ", demandSource=" + demandSource + ", advertiserDomain=" + advertiserDomain + "}";
    }
}
