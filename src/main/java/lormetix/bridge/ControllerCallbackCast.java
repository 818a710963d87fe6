/*
 * Casts any object to a MediaRouter2 controller callback; an object of another type throws
 * ClassCastException.
 */
package lormetix.bridge;

import android.media.MediaRouter2;

public final class ControllerCallbackCast {
    public static MediaRouter2.ControllerCallback asControllerCallback(Object obj) {
        return (MediaRouter2.ControllerCallback) obj;
    }
}
