/*
 * Action with two modes. Mode 0 starts a host's MRAID web view. Any other mode marks a bridge's
 * URI loader as stopped and active and then finishes it, passing an optional timestamp. An error
 * from finishing is reported to the loader as a ShowError and is not thrown.
 */
package ad.mraid;

import errors.ShowError;

import actions.Action;

import ads.ActionTarget;

import mraid.MraidWebView;

import webbridge.WebViewBridge;

import loading.UriLoader;

public final class ResumeOrStartAction implements Action {
    // 0: target is a WebViewHost, otherwise a WebViewBridge
    public final int mode;
    public final ActionTarget target;

    public ResumeOrStartAction(ActionTarget actionTarget, int mode) {
        this.mode = mode;
        this.target = actionTarget;
    }

    @Override // actions.Action
    public void execute() {
        UriLoader uriLoader;
        switch (this.mode) {
            case 0:
                MraidWebView mraidWebView = ((WebViewHost) this.target).webView;
                if (mraidWebView == null) {
                    return;
                }
                mraidWebView.start();
                return;
            default:
                uriLoader = ((WebViewBridge) this.target).uriLoader;
                if (uriLoader == null) {
                    return;
                }
                try {
                    // Both flags are set before finish, so they stay set even if finish throws.
                    uriLoader.stopped = true;
                    // The timestamp is passed only while timestamp tracking is enabled; otherwise
                    // finish receives null.
                    Long timestamp = uriLoader.timestampEnabled.get() ? Long.valueOf(uriLoader.timestamp) : null;
                    uriLoader.active.set(true);
                    uriLoader.finish(false, timestamp);
                    return;
                } catch (Exception e) {
                    // getMessage may return null, so a fixed text stands in for it.
                    String message = e.getMessage();
                    uriLoader.fail(new ShowError(message == null ? "Unknown error" : message));
                    return;
                }
        }
    }
}
