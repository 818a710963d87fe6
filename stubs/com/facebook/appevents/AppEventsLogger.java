/*
 * Stand-in for Facebook's app events logger (com.facebook.appevents.AppEventsLogger): logged events
 * and purchases are kept in memory (one list for the process) and written to the Android log.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    /** Every logged event as "name params", purchases as "purchase amount currency". */
    public static final List<String> logged = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        add(eventName + " " + parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        add("purchase " + purchaseAmount + " " + currency.getCurrencyCode());
    }

    private static void add(String line) {
        synchronized (logged) {
            logged.add(line);
        }
        Log.i(TAG, line);
    }
}
