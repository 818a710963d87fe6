/*
 * Consumer holding two bound objects and a type tag, combined with a third object supplied to
 * accept. Type 0 passes the bound presenter, the bound exception and the received listener to a
 * static method of VastElementPresenterImpl. Any other type treats the bound pair as an
 * enclosing-instance holder and an Intent, and treats the received object as a BrowserView.
 */
package app.vast.callbacks;

import android.content.Intent;

import com.smaato.sdk.core.browser.BrowserView;
import com.smaato.sdk.core.browser.a_2$a;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.widget.element.VastElementException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;

public final class ListenerErrorOrRedirectConsumer implements Consumer {
    public final Object obj;
    public final Object obj_2;
    public final int type;

    public ListenerErrorOrRedirectConsumer(final int type, final Object obj, final Object obj_2) {
        this.type = type;
        this.obj = obj;
        this.obj_2 = obj_2;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                VastElementPresenterImpl.a((VastElementPresenterImpl) this.obj, (VastElementException) this.obj_2, (VastElementPresenter.Listener) obj);
                return;
            default:
                final Intent intent = (Intent) this.obj_2;
                final a_2$a redirect = (a_2$a) this.obj;
                final BrowserView browserView = (BrowserView) obj;
                final Logger logger = redirect.this$0.a;
                final LogDomain browser = LogDomain.BROWSER;
                final String s = "Redirecting to the external app: %s";
                final Object intentText = intent.toString();
                // Writes a debug line in the browser log domain using the enclosing instance's
                // logger. Because this runs before the redirect, the message is logged even if
                // redirectToExternalApp throws.
                logger.debug(browser, s, intentText);
                browserView.redirectToExternalApp(intent);
        }
    }
}
