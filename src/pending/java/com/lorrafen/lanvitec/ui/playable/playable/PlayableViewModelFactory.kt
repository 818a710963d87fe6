/*
 * Creates a PlayableViewModel for one campaign. It takes the tracker and the playable storage from
 * the shared LanviTecServices controller and pairs that storage with a resource loader bound to
 * the context. The requested class is never checked, so every request gets a PlayableViewModel
 * cast to T.
 */
package com.lorrafen.lanvitec.ui.playable

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import bc.Campaign
import com.lorrafen.lanvitec.controller.LanviTecControllerApiExt
import ob.LanviTecServices
import xc.PlayableResourceLoader
import yc.CampaignRepository

internal class PlayableViewModelFactory(
    private val context: Context,
    private val campaign: Campaign,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Both casts throw ClassCastException if the singleton or its controller is of another
        // type.
        val controller = (LanviTecServices.getInstance() as LanviTecServices).controller as LanviTecControllerApiExt
        val tracker = controller.tracker
        // Each create call builds a new repository and loader, so models do not share one.
        val repository = CampaignRepository(
            controller.campaignsSource.playableStorage,
            PlayableResourceLoader(context)
        )
        return PlayableViewModel(
            campaign = campaign,
            repository = repository,
            tracker = tracker
        ) as T
    }
}
