/*
 * Action that shows either a host's MRAID web view or a bridge's URI loader, depending on the
 * mode. Mode 0 fires the MRAID ready event at most once, marks the view visible and resumes the
 * click listener timer, or lets the view update its timer. It then asks the host to update its
 * state. Any other mode only starts the loader. Mode 0 reverses the visibility and timer changes
 * made by MraidPauseAction.
 */
package ad.mraid;

import actions.Action;

import ads.ActionTarget;

import mraid.ClickListener;
import mraid.MraidWebView;

import webbridge.WebViewBridge;

import loading.UriLoader;

public final class MraidShowAction implements Action {
    // 0: target is a WebViewHost, otherwise a WebViewBridge
    public final int mode;
    public final ActionTarget target;

    public MraidShowAction(ActionTarget actionTarget, int mode) {
        this.mode = mode;
        this.target = actionTarget;
    }

    @Override // actions.Action
    public void execute() {
        UriLoader uriLoader;
        switch (this.mode) {
            case 0:
                WebViewHost webViewHost = (WebViewHost) this.target;
                MraidWebView mraidWebView = webViewHost.webView;
                if (mraidWebView == null) {
                    return;
                }
                // The checks short-circuit in order. On the first show, readyStateSent is claimed
                // even if the page has not loaded yet. Example: first show before load sets
                // readyStateSent to true, loaded is false, so no event fires; a second show fails
                // the first compareAndSet, so no event fires either. The event fires only if
                // readyEventSent was still false.
                if (mraidWebView.readyStateSent.compareAndSet(false, true) && mraidWebView.loaded.get() && mraidWebView.readyEventSent.compareAndSet(false, true)) {
                    mraidWebView.jsBridge.evaluate("mraid.fireReadyEvent();");
                }
                mraidWebView.visible = true;
                ClickListener clickListener = mraidWebView.clickListener;
                if (clickListener != null) {
                    clickListener.timer.resume();
                    // The listener resumes running only if it was active.
                    if (clickListener.active.get()) {
                        clickListener.setRunning(true);
                    }
                } else {
                    mraidWebView.updateTimer();
                }
                webViewHost.updateState();
                return;
            default:
                uriLoader = ((WebViewBridge) this.target).uriLoader;
                if (uriLoader == null) {
                    return;
                }
                uriLoader.start();
                return;
        }
    }
}
