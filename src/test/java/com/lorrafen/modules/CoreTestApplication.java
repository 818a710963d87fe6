package com.lorrafen.modules;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.google.android.gms.common.PlayServicesStandIn;

import org.robolectric.shadows.ShadowNetworkCapabilities;

import appbase.BaseApplication;

/**
 * The app's start as BaseApplication runs it, without the ads part that the game's Application
 * adds in initialize(), on an online device with Google Play services.
 */
public class CoreTestApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // The device is online and has Google Play services before the app starts.
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        try {
            PlayServicesStandIn.install(this, CoreStart.AD_ID);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public void initialize() {
    }
}
