/*
 * Cancellation callback for a banner load: it destroys the held banner ad only when the shared
 * flag is still true and an ad has been stored.
 */
package ads.pangle

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

internal class BannerLoadCancelHandler(
    provider: PangleBannerProvider,
    private val loaded: AtomicBoolean,
    private val bannerHolder: Ref.ObjectRef<PAGBannerAd?>
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        val loadedLocal = loaded.get()
        val adLocal = bannerHolder.element
        if (loadedLocal && adLocal != null) adLocal.destroy()
    }
}
