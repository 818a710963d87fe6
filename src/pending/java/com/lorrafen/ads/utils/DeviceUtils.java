/*
 * Reads device traits from a Context's resources: the current orientation as a short code, and a
 * tablet flag from a boolean resource.
 */
package com.lorrafen.ads.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.lorrafen.ads.R;

public final class DeviceUtils {
    private DeviceUtils(){

    }

    public static String getOrientation(Context context) {
        // Any value other than portrait or landscape, including undefined, falls through to
        // "undef".
        switch (context.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return "port";
            case Configuration.ORIENTATION_LANDSCAPE:
                return "land";
            default:
                return "undef";
        }
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.is_tablet);
    }
}
