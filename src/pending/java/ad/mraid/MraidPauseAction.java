/*
 * Action that pauses a host's MRAID web view. It marks the view as not visible and pauses the
 * click listener's timer, and stops the listener if it is active; without a click listener the web
 * view updates its own timer instead.
 */
package ad.mraid;

import actions.Action;

import mraid.ClickListener;
import mraid.MraidWebView;

public final class MraidPauseAction implements Action {
    public final WebViewHost host;

    public MraidPauseAction(WebViewHost webViewHost) {
        this.host = webViewHost;
    }

    @Override // actions.Action
    public void execute() {
        MraidWebView mraidWebView = this.host.webView;
        // There is no web view before loading or after cleanup, so there is nothing to pause.
        if (mraidWebView == null) {
            return;
        }
        mraidWebView.visible = false;
        ClickListener clickListener = mraidWebView.clickListener;
        if (clickListener != null) {
            clickListener.timer.pause();
            if (clickListener.active.get()) {
                clickListener.setRunning(false);
            }
        } else {
            mraidWebView.updateTimer();
        }
    }
}
