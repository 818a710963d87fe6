/*
 * Passes each GoogleApiClient connection failure result straight to ob_2.a, which decides how the
 * failure is handled.
 */
package app.bridge;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.inmobi.media.ob_2;

public final class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        ob_2.a(connectionResult);
    }
}
