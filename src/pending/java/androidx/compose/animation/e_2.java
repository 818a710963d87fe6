/*
 * Combines a node-configuration helper with a completion callback that forwards to
 * AppEventsManager$start$1.f and an invoke that ignores its argument.
 */
package androidx.compose.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import com.facebook.appevents.AppEventsManager$start$1;
import com.facebook.internal.FeatureManager;

public final class e_2 implements FeatureManager.Callback, ox.n_2.a_2 {

    /**
     * Writes the measure policy through the first composer and the resolved composition locals
     * through the second, each through Updater.set_impl_2 with the matching companion setter; the
     * method returns nothing.
     */
    public static void a(
            ComposeUiNode.Companion companion,
            Composer composer,
            MeasurePolicy measurePolicy,
            Composer composer2,
            CompositionLocalMap compositionLocalMap
    ) {
        Updater.set_impl_2 (composer, measurePolicy, companion.getSetMeasurePolicy ());
        Updater.set_impl_2 (composer2, compositionLocalMap, companion.getSetResolvedCompositionLocals ());
    }

    @Override
    public void onCompleted(boolean z) {
        AppEventsManager$start$1.f (z);
    }

    @Override
    public void invoke(Object obj) {
    }
}
