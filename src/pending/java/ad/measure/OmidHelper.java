/*
 * Activates the OMID measurement SDK at most once per process and creates the partner object used
 * by later sessions. The first activate call claims a flag and checks a stored opt-out setting. It
 * then hands SDK activation and partner creation to TaskRunner. partnerReady becomes true only
 * after partner has been assigned, and stays false if anything in that task throws.
 */
package ad.measure;

import android.content.Context;

import com.iab.omid.library.appodeal.Omid;
import com.iab.omid.library.appodeal.adsession.Partner;

import io.bidmachine.ExtraParamsManager;

import java.util.concurrent.atomic.AtomicBoolean;

import common.Logger;
import common.TaskRunner;

public abstract class OmidHelper {

    public static Partner partner;
    /**
     * The first call sets this even when the SDK turns out to be disabled or activation later
     * fails, so activate never retries.
     */
    public static final AtomicBoolean omidActivated = new AtomicBoolean(false);
    /**
     * True means partner has been assigned; callers should check this before reading partner.
     */
    public static final AtomicBoolean partnerReady = new AtomicBoolean(false);

    public static void activate(Context context) {
        if (!omidActivated.compareAndSet(false, true)) {
            return;
        }
        // The task keeps the application context rather than the caller's context.
        final Context appContext = context.getApplicationContext();
        if (ExtraParamsManager.get()
                .getInternalDataRetriever(appContext)
                .getBoolean("omsdk_disabled", false)) {
            return;
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If OMID is already active it is not activated again, but the partner is
                    // still created here.
                    if (!Omid.isActive()) {
                        Omid.activate(appContext);
                    }
                    // Runs whether or not activation happened just now.
                    Omid.updateLastActivity();
                    partner = Partner.createPartner(
                            "Appodeal",
                            "1.6.3"
                    );
                    partnerReady.set(true);
                } catch (Throwable error) {
                    Logger.error(error);
                }
            }
        });
    }
}
