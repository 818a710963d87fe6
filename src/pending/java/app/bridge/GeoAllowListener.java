/*
 * Handles a dialog click by passing the pending geolocation permission callback, its origin, the
 * dialog and the clicked button's which value to Nh.a, which acts on them.
 */
package app.bridge;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.Nh;

public final class GeoAllowListener implements DialogInterface.OnClickListener {
    public final GeolocationPermissions.Callback permissionCallback;
    public final String origin;

    /**
     * Takes origin first and callback second, the reverse of the field order.
     */
    public GeoAllowListener(String origin, GeolocationPermissions.Callback callback) {
        this.permissionCallback = callback;
        this.origin = origin;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Nh.a(permissionCallback, origin, dialogInterface, i);
    }
}
