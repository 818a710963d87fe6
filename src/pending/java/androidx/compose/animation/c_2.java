/*
 * Combines a node-setup helper with three callbacks: completion flags go to
 * AppEventsManager$start$1.g, track-selection invalidation calls DownloadHelper.d, and invoke
 * discards its argument.
 */
package androidx.compose.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.node.ComposeUiNode;

import functions.p;

import com.facebook.appevents.AppEventsManager$start$1;
import com.facebook.internal.FeatureManager;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class c_2 implements FeatureManager.Callback, TrackSelector.InvalidationListener, ox.n_2.a_2 {

    /**
     * Runs init_impl_2 with the composite-key-hash setter on the first composer, then
     * reconcile_impl with the deactivated-node assertion on the second, and returns the modifier
     * setter for the caller to apply.
     */
    public static p a(
            ComposeUiNode.Companion companion,
            Composer composer,
            Integer num,
            Composer composer2
    ) {
        Updater.init_impl_2 (composer, num, companion.getSetCompositeKeyHash ());
        Updater.reconcile_impl (composer2, companion.getApplyOnDeactivatedNodeAssertion ());
        return companion.getSetModifier ();
    }

    @Override
    public void onCompleted(boolean z) {
        AppEventsManager$start$1.g (z);
    }

    @Override
    public void invoke(Object obj) {
    }

    @Override // com.google.android.exoplayer2.trackselection.TrackSelector.InvalidationListener
    public void onTrackSelectionsInvalidated() {
        DownloadHelper.d ();
    }
}
