/*
 * Stand-in for the BidMachine SDK (io.bidmachine), which Maven Central does not serve: the price floors a request carries.
 */
package io.bidmachine;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PriceFloorParams {
    private final Map<String, Double> priceFloors = new LinkedHashMap<>();

    public PriceFloorParams addPriceFloor(double price) {
        return addPriceFloor(UUID.randomUUID().toString(), price);
    }

    public PriceFloorParams addPriceFloor(String id, double price) {
        priceFloors.put(id, price);
        return this;
    }

    public Map<String, Double> getPriceFloors() { return priceFloors; }

    /** The highest floor, or 0 without one. */
    double getHighest() {
        double max = 0;
        for (double v : priceFloors.values()) max = Math.max(max, v);
        return max;
    }
}
