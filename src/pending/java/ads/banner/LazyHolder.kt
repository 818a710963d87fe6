/*
 * Holds a lazily created value that ContainerStateCollector casts to a mutable shared flow of
 * banner states.
 */
package ads.banner

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.d2_2

class LazyHolder {
    val lazyDelegate = lazy(d2_2(1))
}
