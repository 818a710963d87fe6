/*
 * Starts an OMID HTML display session for a WebView on an HtmlAdSession. It does nothing when no
 * partner is set or a session already exists, and any throwable is logged.
 */
package ad.measure;

import android.webkit.WebView;

import com.iab.omid.library.appodeal.adsession.AdSessionConfiguration;
import com.iab.omid.library.appodeal.adsession.AdSessionContext;
import com.iab.omid.library.appodeal.adsession.CreativeType;
import com.iab.omid.library.appodeal.adsession.ImpressionType;
import com.iab.omid.library.appodeal.adsession.Owner;
import com.iab.omid.library.appodeal.adsession.Partner;

import util.Logger;

public final class OmidSessionStarter implements Runnable {

    public final HtmlAdSession session;
    public final WebView webView;

    public OmidSessionStarter(HtmlAdSession session, WebView webView) {
        this.session = session;
        this.webView = webView;
    }

    @Override
    public final void run() {
        HtmlAdSession local = session;
        try {
            Partner partner = OmidHelper.partner;
            // The existing-session check makes a second run a no-op. SessionDestroyTask leaves
            // adSession set, so a destroyed session is not restarted here.
            if (partner == null || local.adSession != null) return;

            // The impression is counted from begin-to-render, the native side owns both impression
            // and media events, and verification scripts are not isolated.
            AdSessionConfiguration config = AdSessionConfiguration.createAdSessionConfiguration(
                    CreativeType.HTML_DISPLAY,
                    ImpressionType.BEGIN_TO_RENDER,
                    Owner.NATIVE,
                    Owner.NATIVE,
                    false
            );
            AdSessionContext context = AdSessionContext.createHtmlAdSessionContext(partner, webView, "", "");
            local.startSession(config, context);
        } catch (Throwable throwable) {
            Logger.error(throwable);
        }
    }
}
