/*
 * Stand-in for the BidMachine SDK (io.bidmachine), which Maven Central does not serve: Criteo registered as an extra network.
 */
package io.bidmachine.ads.networks.criteo;

import io.bidmachine.NetworkConfig;

public class CriteoConfig extends NetworkConfig {
    public CriteoConfig(String publisherId) {
        super("criteo");
    }
}
