/*
 * Builds a PlayableViewModel for one campaign. The link tracker and resource cache come from the
 * shared cross-promo controller, and a CacheStorage is built on the given context.
 */
package lanvitec.playable

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cache.CacheStorage

import com.lorrafen.lanvitec.controller.LanviTecControllerImpl

import core.CrossPromoImpl

import promo.Campaign

@StabilityInferred(parameters = 0)
class PlayableViewModelFactory(
    val context: Context,
    val campaign: Campaign,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This assumes the global instance and its controller are these concrete classes; any
        // other implementation makes create throw ClassCastException.
        val impl = (CrossPromoImpl.getInstance() as CrossPromoImpl).controller as LanviTecControllerImpl
        val linkTracker = impl.linkTracker
        val repository = PlayableViewModelRepository(impl.cacheModule.resourceCache, CacheStorage(context))
        // modelClass is never checked, so a PlayableViewModel is returned through an unchecked
        // cast even when another ViewModel type was requested.
        return PlayableViewModel(
            campaign,
            repository,
            linkTracker,
        ) as T
    }
}
