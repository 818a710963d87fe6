/*
 * Stand-in for the BidMachine SDK (io.bidmachine), which Maven Central does not serve: an extra network registered with the SDK, with
 * its unit per ad format.
 */
package io.bidmachine;

import java.util.ArrayList;
import java.util.List;

public abstract class NetworkConfig {
    private final String networkName;
    private final List<Object[]> mediationConfigs = new ArrayList<>();

    protected NetworkConfig(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkName() { return networkName; }

    public NetworkConfig withMediationConfig(AdsFormat format, String unitId) {
        return withMediationConfig(format, unitId, null);
    }

    public NetworkConfig withMediationConfig(AdsFormat format, String unitId, Orientation orientation) {
        mediationConfigs.add(new Object[]{format, unitId, orientation});
        return this;
    }
}
