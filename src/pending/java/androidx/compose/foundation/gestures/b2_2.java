/*
 * A no-argument callback whose behaviour is set by the mode fixed at construction. Modes 0 to 2
 * pass the stored object to a static helper. Any other mode tears down a banner container.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.foundation.text.selection.SelectionManager_androidKt;
import androidx.window.embedding.SafeActivityEmbeddingComponentProvider;

import ads.banner.BannerContainer2;
import tasks.Task;

public final class b2_2 implements b50.a_2 {
    public final int b;
    public final Object c;

    public b2_2(Object obj, int mode) {
        this.b = mode;
        this.c = obj;
    }

    @Override // b50.a_2
    public final Object invoke() {
        // Mode 0 expects a Scrollable2DNode, mode 1 a SelectionManager and mode 2 a
        // SafeActivityEmbeddingComponentProvider; a mismatched object fails with
        // ClassCastException.
        switch (this.b) {
            case 0:
                return Scrollable2DNode.b((Scrollable2DNode) this.c);
            case 1:
                return SelectionManager_androidKt.g((SelectionManager) this.c);
            case 2:
                return SafeActivityEmbeddingComponentProvider.C((SafeActivityEmbeddingComponentProvider) this.c);
            default:
                BannerContainer2 bannerContainer2 = (BannerContainer2) this.c;
                Task task = bannerContainer2.bannerController.activeTask;
                // The running task is cancelled before its reference is dropped, so its work
                // cannot outlive the banner; a null task is skipped.
                if (task != null) {
                    task.cancel();
                }
                bannerContainer2.bannerController.activeTask = null;
                // After the task is gone, the controller scope, the controller and the container
                // scope each go to m50.l0_2.c with null.
                m50.l0_2.c(bannerContainer2.bannerController.scope, null);
                m50.l0_2.c(bannerContainer2.bannerController, null);
                m50.l0_2.c(bannerContainer2.scope, null);
                bannerContainer2.listenerRef.clear();
                bannerContainer2.overlayView.clear();
                // The view is detached last, after listenerRef and overlayView are cleared, and
                // the shared m40.i0_2.a value is returned.
                bannerContainer2.container.removeView(bannerContainer2.bannerView);
                return m40.i0_2.a;
        }
    }
}
