/*
 * Stand-in for Yandex's AppMetrica (com.yandex.metrica.YandexMetrica): the SDK is not here. It
 * keeps the location-tracking and statistics-sending switches.
 */
package com.yandex.metrica;

import android.content.Context;

public final class YandexMetrica {

    private static volatile boolean locationTracking = true;
    private static volatile boolean statisticsSending = true;

    public static void setLocationTracking(Context context, boolean enabled) {
        locationTracking = enabled;
    }

    public static void setStatisticsSending(Context context, boolean enabled) {
        statisticsSending = enabled;
    }

    public static boolean isStatisticsSending() {
        return statisticsSending;
    }
}
