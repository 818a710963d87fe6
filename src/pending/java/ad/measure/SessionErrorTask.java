/*
 * Reports an error type and message to the session's OMID AdSession and logs it. Nothing is sent
 * before a session exists.
 */
package ad.measure;

import com.iab.omid.library.appodeal.adsession.AdSession;
import com.iab.omid.library.appodeal.adsession.ErrorType;

import util.Logger;

public final class SessionErrorTask implements Runnable {

    public final AdSessionBase session;
    public final ErrorType errorType;
    public final String message;

    public SessionErrorTask(AdSessionBase session, ErrorType errorType, String message) {
        this.session = session;
        this.errorType = errorType;
        this.message = message;
    }

    @Override
    public final void run() {
        AdSessionBase session = this.session;
        try {
            // Depends only on adSession, which SessionDestroyTask does not set to null, unlike the
            // events fields that the media tasks check.
            AdSession adSession = session.adSession;
            if (adSession != null) {
                adSession.error(errorType, message);
                AdSessionBase.logEvent("error");
            }
        } catch (Throwable th) {
            Logger.error(th);
        }
    }
}
