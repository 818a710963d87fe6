package com.google.android.gms.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;

import com.google.android.gms.internal.ads_identifier.zzf;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/**
 * Google Play services on the test device, for the real play-services-ads-identifier library:
 * reported available, with the Play Store and services packages installed and the advertising id
 * service answering with the given id (ad tracking not limited). Its version is older than the app
 * set service, so AppSet's client makes the app's app set id itself, as on such a device.
 */
public final class PlayServicesStandIn extends GoogleApiAvailabilityLight {

    /** The Play services version installed: older than the app set service (212800000). */
    private static final int VERSION = 212000000;

    @Override
    public int isGooglePlayServicesAvailable(android.content.Context context, int minApkVersion) {
        return minApkVersion > VERSION ? ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED : ConnectionResult.SUCCESS;
    }

    public static void install(Application application, String advertisingId) throws Exception {
        Field instance = GoogleApiAvailabilityLight.class.getDeclaredField("zza");
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        unsafe.putObject(unsafe.staticFieldBase(instance), unsafe.staticFieldOffset(instance), new PlayServicesStandIn());

        for (String name : new String[]{"com.android.vending", GOOGLE_PLAY_SERVICES_PACKAGE}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(application.getPackageManager()).installPackage(info);
        }

        zzf service = new zzf() {
            @Override
            public String zzc() {
                return advertisingId;
            }

            @Override
            public boolean zzd() {
                return true;
            }

            @Override
            public boolean zze(boolean defaultValue) {
                return false;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };
        Binder binder = new Binder();
        binder.attachInterface(service, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage(GOOGLE_PLAY_SERVICES_PACKAGE);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(GOOGLE_PLAY_SERVICES_PACKAGE, "AdvertisingIdService"), binder);
        shadowOf(application).setBindServiceCallsOnServiceConnectedDirectly(true);
    }
}
