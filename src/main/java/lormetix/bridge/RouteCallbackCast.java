/*
 * Casts any object to a MediaRouter2 route callback; an object of another type throws
 * ClassCastException.
 */
package lormetix.bridge;

import android.media.MediaRouter2;

public final class RouteCallbackCast {
    public static MediaRouter2.RouteCallback asRouteCallback(Object obj) {
        return (MediaRouter2.RouteCallback) obj;
    }
}
