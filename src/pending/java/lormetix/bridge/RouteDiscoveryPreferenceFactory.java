/*
 * Starts a RouteDiscoveryPreference builder with the given route categories as preferred features
 * and active scanning turned off.
 */
package lormetix.bridge;

import android.media.RouteDiscoveryPreference;

import collections.RouteCategories;

public final class RouteDiscoveryPreferenceFactory {
    public static RouteDiscoveryPreference.Builder createBuilder(RouteCategories routeCategories) {
        return new RouteDiscoveryPreference.Builder(routeCategories, false);
    }
}
