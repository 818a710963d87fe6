// Stand-in for the LevelPlay SDK's description of a loaded ad.
package com.unity3d.mediation;

public class LevelPlayAdInfo {

    private final String adUnitId;
    private final String instanceId;
    private final String instanceName;
    private final String creativeId;
    private final String adNetwork;
    private final double revenue;

    public LevelPlayAdInfo(String adUnitId, String instanceId, String instanceName, String creativeId,
                           String adNetwork, double revenue) {
        this.adUnitId = adUnitId;
        this.instanceId = instanceId;
        this.instanceName = instanceName;
        this.creativeId = creativeId;
        this.adNetwork = adNetwork;
        this.revenue = revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public double getRevenue() {
        return revenue;
    }

    @Override
    public String toString() {
        return "LevelPlayAdInfo(adUnitId=" + adUnitId + ", adNetwork=" + adNetwork + ", revenue=" + revenue + ")";
    }
}
