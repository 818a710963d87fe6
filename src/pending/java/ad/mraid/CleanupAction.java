/*
 * Action that tears down either an MRAID web view held by a WebViewHost or the URI loader of a
 * WebViewBridge, depending on the mode given at construction. Mode 0 cancels the session job,
 * destroys the JS bridge, stops the click listener and clears the host's web view reference. After
 * that, the other actions on the host find null and return early. Any other mode deactivates the
 * loader, resets it and recomputes its result, and swallows any exception.
 */
package ad.mraid;

import actions.Action;

import ads.ActionTarget;

import coroutines.Job;

import mraid.ClickListener;
import mraid.MraidSession;
import mraid.MraidWebView;

import webbridge.WebViewBridge;

import loading.UriLoader;

public final class CleanupAction implements Action {
    // 0: target is a WebViewHost, otherwise a WebViewBridge
    public final int mode;
    public final ActionTarget target;

    public CleanupAction(ActionTarget actionTarget, int mode) {
        this.mode = mode;
        this.target = actionTarget;
    }

    @Override // actions.Action
    public void execute() {
        UriLoader uriLoader;
        switch (this.mode) {
            case 0:
                // The cast throws ClassCastException if mode 0 is paired with a target that is not
                // a WebViewHost.
                WebViewHost webViewHost = (WebViewHost) this.target;
                MraidWebView mraidWebView = webViewHost.webView;
                if (mraidWebView != null) {
                    MraidSession mraidSession = mraidWebView.session;
                    Job job = mraidSession.job;
                    if (job != null) {
                        job.cancel(null);
                    }
                    // Cleared even when the job was already null, so the session never keeps a
                    // cancelled job.
                    mraidSession.job = null;
                    mraidWebView.jsBridge.destroy();
                    ClickListener clickListener = mraidWebView.clickListener;
                    if (clickListener != null) {
                        clickListener.stop();
                    }
                }
                // Runs even when webView was already null, so a second cleanup just stores null
                // again.
                webViewHost.webView = null;
                return;
            default:
                uriLoader = ((WebViewBridge) this.target).uriLoader;
                if (uriLoader == null) {
                    return;
                }
                // active is set false before reset, so after a failure in reset or computeResult
                // the loader stays inactive and keeps its previous result.
                try {
                    uriLoader.active.set(false);
                    uriLoader.reset();
                    uriLoader.result = uriLoader.computeResult();
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }
}
