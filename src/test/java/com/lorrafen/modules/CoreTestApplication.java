package com.lorrafen.modules;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
        onlineDevice(this);
        super.onCreate();
    }

    /** The device the tests' apps start on; called before the app's own onCreate. */
    public static void onlineDevice(Application app) {
        // The device is online and has Google Play services before the app starts.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        try {
            PlayServicesStandIn.install(app, CoreStart.AD_ID);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void initialize() {
    }
}
