/*
 * Stand-in for the BidMachine SDK (io.bidmachine), which Maven Central does not serve: the result of an auction.
 */
package io.bidmachine.models;

import java.util.UUID;

public class AuctionResult {
    private final String id = UUID.randomUUID().toString();
    private final double price;
    private final String networkKey;

    public AuctionResult(double price, String networkKey) {
        this.price = price;
        this.networkKey = networkKey;
    }

    public String getId() { return id; }

    public double getPrice() { return price; }

    public String getNetworkKey() { return networkKey; }

    public String getCreativeId() { return id; }
}
