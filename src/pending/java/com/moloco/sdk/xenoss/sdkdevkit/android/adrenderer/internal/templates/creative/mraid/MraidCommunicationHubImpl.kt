/*
 * Connects an MRAID creative to the renderer. Initialization resets the state to Default, declares
 * feature support and inline placement, and pushes the current properties through a script bridge.
 * Collectors on a main-thread scope then forward the state store's change batches to
 * handleStateChanges and its property snapshots to the renderer's ad API. Orientation requests
 * from the creative are published on propsFlow.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid

import android.content.Context

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.ForceOrientation
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidCommand
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidStateStore
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.PlacementType

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.CreativeRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.RendererEventHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class MraidCommunicationHubImpl(
    private val context: Context,
    private val renderer: CreativeRenderer,
    private val eventHandler: RendererEventHandler,
) : MraidCommunicationHub {

    /**
     * Shared by the state store, the orientation emits and the collectors started in
     * initializeBridge, so all of them run on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private val scriptBridge = MraidScriptBridge(renderer)
    private val jsInterface = MraidJsInterface(context, this)

    private var state = MraidState.Default
    private val stateStore = MraidStateStore(renderer, context, scope)

    /**
     * Until the creative sends its own values, observers see orientation change allowed and no
     * forced orientation.
     */
    private val orientationPropsFlow = MutableStateFlow(MraidCommand.SetOrientationProperties(true, ForceOrientation.None))
    /**
     * Read-only view, so observers can read orientation properties but cannot emit them.
     */
    internal val propsFlow: StateFlow<MraidCommand.SetOrientationProperties> = orientationPropsFlow

    fun handleMraidJsCommandSetOrientationProperties(
        allowOrientationChange: Boolean,
        forceOrientation: ForceOrientation
    ) {
        // The update is launched on the main-thread scope, so it does not run on the caller's
        // thread.
        scope.launch {
            orientationPropsFlow.emit(MraidCommand.SetOrientationProperties(allowOrientationChange, forceOrientation))
        }
    }

    override fun initializeBridge() {
        // Resetting here means every call starts the creative from Default.
        state = MraidState.Default
        scriptBridge.setSupports(
            sms = false,
            tel = false,
            calendar = false,
            storePicture = false,
            inlineVideo = true
        )

        scriptBridge.setState(state)
        scriptBridge.setPlacementType(PlacementType.Inline)
        // Sends the current properties once at once, because the collectors below start only after
        // the main dispatcher runs them.
        scriptBridge.setProps(stateStore.snapshots.value.props)

        stateStore.changes
            .onEach { handleStateChanges(commands = it) }
            .launchIn(scope)

        stateStore.snapshots
            .onEach { renderer.adApi.setMraidProps(properties = it.props) }
            .launchIn(scope)
    }
}
