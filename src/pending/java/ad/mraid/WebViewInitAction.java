/*
 * Action that hands a mode-0 CleanupAction for its host to MainThread.post, so the cleanup is
 * posted there and does not run inside this call.
 */
package ad.mraid;

import actions.Action;

import threading.MainThread;

public final class WebViewInitAction implements Action {
    public final WebViewHost host;

    public WebViewInitAction(WebViewHost webViewHost) {
        this.host = webViewHost;
    }

    @Override // actions.Action
    public void execute() {
        MainThread.post(new CleanupAction(this.host, 0));
    }
}
