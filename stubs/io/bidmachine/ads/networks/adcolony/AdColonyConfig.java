/*
 * Stand-in for the BidMachine SDK (io.bidmachine), which Maven Central does not serve: AdColony registered as an extra network.
 */
package io.bidmachine.ads.networks.adcolony;

import io.bidmachine.NetworkConfig;

public class AdColonyConfig extends NetworkConfig {
    public AdColonyConfig(String appId) {
        super("adcolony");
    }
}
