/*
 * Action that tells the host's container listener that the host's MRAID web view has been attached
 * to a given view group.
 */
package ad.mraid;

import android.view.ViewGroup;

import actions.Action;

import listeners.ContainerListener;

import mraid.MraidWebView;

public final class AttachWebViewAction implements Action {
    public final ViewGroup container;
    public final WebViewHost host;

    public AttachWebViewAction(WebViewHost webViewHost, ViewGroup viewGroup) {
        this.host = webViewHost;
        this.container = viewGroup;
    }

    @Override // actions.Action
    public void execute() {
        ContainerListener containerListener;
        MraidWebView mraidWebView = this.host.webView;
        containerListener = this.host.listener;
        // Either may still be null, for example before WebViewLoadTask stores the web view or
        // after CleanupAction clears it; the notice is then skipped, not retried.
        if (containerListener == null || mraidWebView == null) {
            return;
        }
        containerListener.onViewGroupAttached(mraidWebView.getWebView(), this.container);
    }
}
