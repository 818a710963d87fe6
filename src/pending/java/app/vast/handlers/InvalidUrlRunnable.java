/*
 * Runs when the link handler rejects a click URL. It releases the click handler's in-progress
 * flag, then takes the failure path with the optional onFailure callback, and finally logs an
 * error through the click handler's logger. The URL is kept here only for that log message.
 */
package app.vast.handlers;

import androidx.browser.trusted.c_2;

import com.smaato.sdk.core.linkhandler.b_2;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.util.Objects;

public final class InvalidUrlRunnable implements Runnable {

    public final ClickHandler clickHandler;
    public final Runnable onFailure;
    public final String url;

    public InvalidUrlRunnable(ClickHandler clickHandler, Runnable onFailure, String url) {
        this.clickHandler = clickHandler;
        this.onFailure = onFailure;
        this.url = url;
    }

    @Override
    public final void run() {
        ClickHandler clickHandler = this.clickHandler;
        // This step comes first, so a later click is accepted even if the failure callback or the
        // logging throws.
        clickHandler.clickInProgress.set(false);
        Objects.onNotNull(onFailure, new b_2());
        clickHandler.logger.error(LogDomain.VAST, c_2.a("Seems to be an invalid URL: ", url));
    }
}
