/*
 * Stand-in for the BidMachine SDK (io.bidmachine), which Maven Central does not serve: the SDK entry.
 * initialize completes on the main thread for a seller id; the privacy values are kept.
 */
package io.bidmachine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BidMachine {
    private static volatile boolean initialized;
    private static boolean testMode;
    private static boolean loggingEnabled;
    private static Boolean subjectToGDPR;
    private static boolean consent;
    private static String consentString;
    private static String usPrivacyString;
    private static final List<NetworkConfig> networks = new ArrayList<>();

    private BidMachine() {}

    public interface InitializationCallback {
        void onInitialized();
    }

    public static void initialize(Context context, String sellerId, InitializationCallback callback) {
        if (sellerId == null || sellerId.isEmpty()) return;
        initialized = true;
        if (callback != null) new Handler(Looper.getMainLooper()).post(callback::onInitialized);
    }

    public static void initialize(Context context, String sellerId) {
        initialize(context, sellerId, null);
    }

    public static boolean isInitialized() { return initialized; }

    public static void setTestMode(boolean enabled) { testMode = enabled; }

    /**
     * Only stored and never read in this stub, which writes no logs, whereas the SDK turns its
     * logging on with this.
     */
    public static void setLoggingEnabled(boolean enabled) { loggingEnabled = enabled; }

    public static void setSubjectToGDPR(Boolean subject) { subjectToGDPR = subject; }

    public static void setConsentConfig(boolean hasConsent, String consentString) {
        consent = hasConsent;
        BidMachine.consentString = consentString;
    }

    public static void setUSPrivacyString(String usPrivacyString) { BidMachine.usPrivacyString = usPrivacyString; }

    public static void registerNetworks(NetworkConfig... configs) {
        synchronized (networks) {
            networks.addAll(Arrays.asList(configs));
        }
    }
}
