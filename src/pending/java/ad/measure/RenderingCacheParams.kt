/*
 * Turns a protobuf rendering configuration, read from a StringListener under the key
 * "rendering_configuration", into a map of cache statistics for the assets that configuration
 * references. getCacheParams delegates to parseRenderingConfig. That method maps the proto into a
 * RenderingConfig, covering watermark, orientation, cache mode and phases sorted by sequence, with
 * parsePhase building each phase, and then hands the config to buildCacheParams. That step walks
 * the entry phase and then every other phase, including their ads and controls. It gathers each
 * component's asset URLs and looks them up concurrently through RenderingParams.getAssetUsage on
 * an IO-dispatched scope. The result is either empty or holds one key whose value lists one entry
 * per cached asset found.
 */
package ad.measure

import ad.assets.AssetContext
import ad.cache.AssetUsage
import ad.cache.RenderingParams
import ad.log.reportInvalid
import ad.log.reportUnsupported
import ad.model.AnimationConfig
import ad.model.AnimationTrigger
import ad.model.AssetSource
import ad.model.CacheMode
import ad.model.ComponentConfig
import ad.model.ComponentRef
import ad.model.EventConfig
import ad.model.EventName
import ad.model.MethodConfig
import ad.model.Orientation
import ad.model.Phase
import ad.model.RenderingConfig
import ad.model.WasmConfig
import ad.model.WatermarkConfig
import ad.model.WatermarkConfig.WatermarkAnchor
import ad.parser.parseAnimations
import ad.parser.parseBackground
import ad.parser.parseComponent
import ad.util.DispatcherHolder
import ad.util.isValidUrl
import ad.util.parseColor
import ad.viewability.parseViewability
import ad.visibility.VisibilityParams
import android.graphics.Color
import app.ads.unified.StringListener
import io.bidmachine.protobuf.rendering.Rendering
import io.bidmachine.protobuf.rendering.WatermarkAlgorithm
import io.bidmachine.protobuf.rendering.WatermarkLocation
import io.bidmachine.protobuf.rendering.WatermarkPayloadType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import java.util.EnumMap
import java.util.LinkedList

/**
 * Supplies cache parameters for a StringListener. paramsProvider is invoked on every build, and
 * when the provider or its result is null no asset lookups run and an empty map comes back.
 */
class RenderingCacheParams(
    private val paramsProvider: (() -> RenderingParams?)?,
) : CacheParamsProvider<StringListener> {

    /**
     * Read once at construction from DispatcherHolder.provider; every asset lookup launched by
     * prepareViewAssets runs on this dispatcher.
     */
    private val ioDispatcher: CoroutineDispatcher = DispatcherHolder.provider.io()
    /**
     * Created on first use and kept for the lifetime of this object. The SupervisorJob means one
     * failed lookup does not cancel its sibling lookups in the scope. awaitAll still rethrows the
     * first failure to the caller, where parseRenderingConfig turns it into an empty map.
     */
    private val scope: CoroutineScope by lazy {
        CoroutineScope(SupervisorJob() + ioDispatcher)
    }

    /**
     * Gathers every asset URL one component refers to, removes duplicates, and resolves each
     * through params.getAssetUsage in parallel, dropping URLs for which it returns null. The
     * result keeps first-appearance order: asset source URLs, then assetUrl, secondaryAssetUrl,
     * then background fill URLs. Example: source urls [a, b], assetUrl a and background urls [c]
     * give lookups for a, b and c only.
     */
    private suspend fun prepareViewAssets(
        component: ComponentConfig,
        params: RenderingParams
    ): List<AssetUsage> {
        // URLs for preloading
        val toLoadAssets = mutableListOf<String>()

        // collect preloaded assets from the component's own asset source
        component.asset?.source?.let { source ->
            if (source is ComponentRef) {
                // Only a ComponentRef source carries a URL list; other source kinds add nothing,
                // and a null list is skipped.
                source.urls?.let { toLoadAssets.addAll(it) }
            }
        }

        // collect the component's direct asset URLs
        component.assetUrl?.let { text -> if (text.isValidUrl()) toLoadAssets.add(text) }
        // Direct URLs are kept only when isValidUrl accepts them, while the list URLs above and
        // below are added without that check.
        component.secondaryAssetUrl?.let { text -> if (text.isValidUrl()) toLoadAssets.add(text) }

        // collect preloaded assets from the component's background
        val progressBarModel = component.style.background?.fill as? AssetSource

        // A background fill that is not an AssetSource, or whose media source is not a
        // ComponentRef, contributes an empty list.
        val progressUrls = when (val bar = progressBarModel?.media?.asset?.source) {
            is ComponentRef -> bar.urls
            else -> emptyList()
        }

        // bar.urls may itself be null, so the safe call skips it rather than adding nothing
        // explicitly.
        progressUrls?.let { toLoadAssets.addAll(it) }

        // distinct runs before the lookups, so a URL shared by several fields is queried once per
        // component; the same URL in another component is queried again by that component's own
        // call.
        return toLoadAssets
                .distinct()
                .map { url ->
                    scope.async {
                        // Each lookup is its own async job on the IO scope; awaitAll suspends
                        // until all finish and returns their results in input order.
                        params.getAssetUsage(url)
                    }
                }
                .awaitAll()
                .filterNotNull()
    }

    /**
     * Concatenates cache entries with the entry phase first, then config.phases in list order,
     * which parseRenderingConfig has already sorted by ascending sequence.
     */
    private suspend fun collectPhaseAssets(
        config: RenderingConfig,
        params: RenderingParams
    ): List<Map<String, Any?>> {
        val assets = mutableListOf<Map<String, Any?>>()

        // collect assets for entry phase
        config.entryPhase?.let { entryPhase ->
            assets.addAll(collectPhaseAssetList(entryPhase, params))
        }

        // collect assets for activation phases
        config.phases.forEach { phase -> assets.addAll(collectPhaseAssetList(phase, params)) }

        return assets
    }

    /**
     * Returns a map with the single key adaptive_resources_cache only when at least one asset
     * entry was found. No params and no assets both give an empty map, so callers cannot tell
     * those cases apart.
     */
    private suspend fun buildCacheParams(config: RenderingConfig): Map<String, Any?> {
        // Invoked on each call, so each build uses whatever RenderingParams the provider returns
        // at that moment.
        val params = paramsProvider?.invoke()
        val assets = params?.let { collectPhaseAssets(config, it) }
        val json = mutableMapOf<String, Any?>()

        if (!assets.isNullOrEmpty()) json["adaptive_resources_cache"] = assets

        return json
    }

    /**
     * Collects the cache entries of the ads and controls of [phase].
     */
    private suspend fun collectPhaseAssetList(
        phase: Phase,
        params: RenderingParams
    ) = mutableListOf<Map<String, Any?>>().apply {
        // collect assets from ads
        addAll(buildAssetStats(phase.ads, phase.sequence, params))
        // collect assets from controls
        addAll(buildAssetStats(phase.controls, phase.sequence, params))
    }

    /**
     * Builds one cache entry for every cached asset of each component in [list].
     */
    private suspend fun buildAssetStats(
        list: List<ComponentConfig>,
        phase: Int,
        params: RenderingParams

        ) = mutableListOf<Map<String, Any?>>().apply {
        // Iterate components
        list.forEach { component ->
            prepareViewAssets(component, params).forEach { ad ->
                this.add(
                    mapOf(
                        "view" to component.name,
                        "phase" to phase,
                        "cache" to mapOf(
                            "size" to ad.size,
                            "mime" to ad.mime,
                            "asset_usage_frequency" to ad.usageFrequency,
                            "created_at" to ad.createdAt.time,
                            "last_used_at" to ad.lastUsedAt.time,
                            "ping" to ad.ping.inWholeMilliseconds,
                            "download_time" to ad.downloadTime.inWholeMilliseconds
                        )
                    )
                )
            }
        }
    }

    /**
     * Returns an empty map when the value is absent, is not a Rendering, or equals the default
     * instance. Any exception thrown during parsing, other than cancellation, also yields an empty
     * map.
     */
    suspend fun parseRenderingConfig(listener: StringListener): Map<String, Any?> {
        // The try also covers buildCacheParams, so a single failed asset lookup discards the whole
        // result, not just that asset.
        try {
            val renderingValue = listener.getValue("rendering_configuration") ?: return emptyMap()

            val rendering = (renderingValue as? Rendering) ?: return emptyMap()

            if (rendering == Rendering.getDefaultInstance()) {
                return emptyMap()
            }

            // entryPhase stays null unless a parsed phase's sequence equals phaseOrder in the loop
            // below.
            var entryPhase: Phase?
            val r = rendering
            entryPhase = null

            // Parse global configuration
            val visibilityParams = VisibilityParams.Default

            // A watermark is built only for the unique-permutation algorithm; any other algorithm
            // leaves watermark null in the config.
            val watermarkBuilder = rendering.watermarkConfiguration
            var watermark: WatermarkConfig? =null
            if (watermarkBuilder != null && watermarkBuilder.algorithm == WatermarkAlgorithm.WATERMARK_ALGORITHM_UNIQUE_PERMUTATION) {
                val payload =
                    watermarkBuilder.payloadType == WatermarkPayloadType.WATERMARK_PAYLOAD_TYPE_BID_ID
                // The payload type picks the text source: bid ID for the BID_ID type, creative ID
                // for every other payload type.
                var text = if (payload) listener.getString("bidId") else listener.getString("creativeId")
                // A missing string becomes empty text, so the watermark is still created rather
                // than dropped.
                text = when(text){
                    null-> ""
                    else->(text)
                }
                // Falls back to black when parseColor yields null for the configured RGB value.
                val watermarkColor = parseColor(watermarkBuilder.baseColorRgb) ?: Color.BLACK
                // Unset or unrecognized locations reach the else branch and share BOTTOM_LEFT with
                // no report.
                val edge: WatermarkAnchor = when (watermarkBuilder.location) {
                    WatermarkLocation.WATERMARK_LOCATION_BOTTOM_CENTER -> {
                        WatermarkAnchor.BOTTOM_CENTER
                    }

                    WatermarkLocation.WATERMARK_LOCATION_BOTTOM_RIGHT -> {
                        WatermarkAnchor.BOTTOM_RIGHT
                    }

                    WatermarkLocation.WATERMARK_LOCATION_TOP_CENTER -> {
                        WatermarkAnchor.TOP_CENTER
                    }

                    WatermarkLocation.WATERMARK_LOCATION_TOP_LEFT -> {
                        WatermarkAnchor.TOP_LEFT
                    }

                    WatermarkLocation.WATERMARK_LOCATION_TOP_RIGHT -> {
                        WatermarkAnchor.TOP_RIGHT
                    }

                    else -> {
                        WatermarkAnchor.BOTTOM_LEFT
                    }
                }
                watermark =
                    WatermarkConfig(text, watermarkColor, edge)
            }

            val rawCache: CacheMode
            // The whole phase parse depends on this value: when parseViewability returns null the
            // method reports it, skips phases entirely and returns an empty map.
            val viewabilityConfig =
                parseViewability(rendering.viewabilityConfiguration)

            if (viewabilityConfig != null) {
                // Parse rendering configuration
                val assetContext =
                    AssetContext()
                // -1 is the sequence value that marks the entry phase in the loop below.
                var phaseOrder = -1

                val phases = LinkedList<Phase>()
                val customParams =
                    HashMap<String, String>()
                // ORIENTATION_SYSTEM yields null silently, INVALID and UNRECOGNIZED are reported
                // as invalid, and any other value is reported as unsupported; all of these give
                // null.
                val orientation: Orientation? =
                    r.orientation?.let {
                        when (it) {
                            Rendering.Orientation.ORIENTATION_PORTRAIT -> Orientation.Portrait
                            Rendering.Orientation.ORIENTATION_LANDSCAPE -> Orientation.Landscape
                            Rendering.Orientation.ORIENTATION_SYSTEM -> null // Send null for system
                            Rendering.Orientation.ORIENTATION_INVALID,
                            Rendering.Orientation.UNRECOGNIZED -> {
                                reportInvalid { "Invalid orientation: $it" }
                                null
                            }
                            else -> {
                                reportUnsupported { "Unsupported orientation: $it" }
                                null }
                        }
                    }

                val background =
                    rendering.background?.let { parseBackground(it) }
                val params = rendering.customParamsMap
                // A null or empty map leaves customParams empty; otherwise its entries are copied
                // into the mutable HashMap.
                if (params.isNullOrEmpty() == false) {
                    customParams.putAll(params)
                }
                // Every unmapped case yields null, which the elvis turns into FullLoad, so an
                // unset or unknown cache type behaves as full load. Example: CACHE_TYPE_INVALID is
                // reported and then becomes FullLoad.
                rawCache = when (val cacheType = r.cacheType) {
                    Rendering.CacheType.CACHE_TYPE_FULL_LOAD -> CacheMode.FullLoad
                    Rendering.CacheType.CACHE_TYPE_PARTIAL_LOAD -> CacheMode.PartialLoad
                    Rendering.CacheType.CACHE_TYPE_STREAM_LOAD -> CacheMode.StreamLoad
                    Rendering.CacheType.CACHE_TYPE_INVALID,
                    Rendering.CacheType.UNRECOGNIZED -> {
                        reportInvalid { "Invalid cache type: $cacheType" }
                        null
                    }
                    null -> null
                    else -> {
                        reportUnsupported { "Unsupported cache type: $cacheType" }
                        null
                    }
                } ?: CacheMode.FullLoad

                // Sort phases to follow the order
                val sortedPhases = ArrayList(rendering.phasesList)
                // The copy is needed because the proto's repeated-field list is unmodifiable. The
                // sort is stable, so phases sharing a sequence keep their proto order, and with
                // zero or one phase it is skipped.
                if (sortedPhases.size > 1) sortedPhases.sortWith(compareBy { it.sequence })

                // Phases that parsePhase rejects are dropped. A phase with sequence -1 becomes
                // entryPhase, and if several have it the last one wins; the rest go to phases in
                // ascending sequence. Example: sequences [2, -1, 0] sort to [-1, 0, 2], giving
                // entryPhase from -1 and phases [0, 2].
                for (phaseProto in sortedPhases) {
                    // Build a phase
                    val parsedPhase = parsePhase(phaseProto, assetContext)
                    if (parsedPhase != null) {
                        if (phaseProto.sequence != phaseOrder) {
                            phases.add(parsedPhase)
                        } else {
                            // A phase with sequence -1 is the entry phase
                            entryPhase = parsedPhase
                        }
                    }
                }

                // visibilityParams is always the default here; orientation, background and
                // watermark may be null.
                val rawConfig = RenderingConfig(
                    cache = rawCache,
                    phases = phases,
                    viewability = viewabilityConfig,
                    visibilityParams = visibilityParams,
                    entryPhase = entryPhase,
                    orientation = orientation,
                    background = background,
                    watermark = watermark,
                    customParams = customParams,
                )

                // Only this path can produce a non-empty map; every other exit returns emptyMap.
                return buildCacheParams(rawConfig)

            } else {
                reportUnsupported { "Unsupported viewability configuration" }
            }

        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still reaches the caller instead of being
            // swallowed as a parse failure.
            throw e
        } catch (e: Exception) {
            // Any parsing failure yields empty cache params
        }
        return emptyMap()
    }

    /**
     * The CacheParamsProvider entry point; it adds nothing beyond parseRenderingConfig.
     */
    override suspend fun getCacheParams(params: StringListener): Map<String, Any?> =
        parseRenderingConfig(params)

    // Parse phase in the rendering
    private fun parsePhase(
        phase: Rendering.Phase?,
        context: AssetContext
    ): Phase? {
        // A null or all-default phase proto yields null, which the caller's loop drops.
        if (phase == null || phase == Rendering.Phase.getDefaultInstance()) {
            return null
        }

        val sequence = phase.sequence

        val controlsConfigArray = mutableListOf<ComponentConfig>()
        val adsConfigArray = mutableListOf<ComponentConfig>()
        val methodsConfigArray = mutableListOf<MethodConfig>()
        val eventsConfig =
            HashMap<String, MutableMap<EventName, MutableList<WasmConfig>>>()

        val animationsDict = EnumMap<AnimationTrigger, List<AnimationConfig>>(
            AnimationTrigger::class.java
        )
        val statesArray: MutableList<String> = mutableListOf()

        val options = HashMap<String, String>()

        val customParams: Map<String, String>? = phase.customParamsMap

        // Parsed unconditionally here, whereas the top-level background is parsed only when the
        // proto value is non-null.
        val background = parseBackground(phase.background)
        // Stored in an EnumMap, so iteration follows the AnimationTrigger declaration order.
        animationsDict.putAll(parseAnimations(phase.animationsList).toMutableMap())
        statesArray.addAll(phase.stateGroupsList.toMutableList())
        if (customParams != null) {
            options.putAll(customParams)
        }
        // A missing or unparsable colour falls back to black.
        val bgColor = parseColor(phase.backgroundColor) ?: Color.BLACK

        // Parse the ads and controls of this phase, skipping unsupported components
        for (adProto in phase.adsList) {
            // Components for which parseComponent returns null are skipped, so ads may be shorter
            // than adsList. The same AssetContext is passed to every component of every phase.
            val config = parseComponent(adProto, context) ?: continue
            adsConfigArray.add(config)
        }

        for (controlProto in phase.controlsList) {
            val config = parseComponent(controlProto, context) ?: continue
            controlsConfigArray.add(config)
        }

        // Parse events for the current phase
        for (eventProto in phase.eventsList) {
            // Null or all-default events are ignored.
            if (eventProto == null || eventProto == Rendering.Phase.Event.getDefaultInstance()) {
                continue
            }

            // Parse event name
            val eType = when (eventProto.name) {
                Rendering.Phase.Event.EventName.EVENT_NAME_ON_BILLABLE_IMPRESSION -> EventName.OnBillableImpression
                Rendering.Phase.Event.EventName.EVENT_NAME_ON_IMPRESSION -> EventName.OnImpression
                Rendering.Phase.Event.EventName.EVENT_NAME_ON_CLICK_RESOLVED -> EventName.OnClickResolved
                Rendering.Phase.Event.EventName.EVENT_NAME_ON_CLICK -> EventName.OnClick
                Rendering.Phase.Event.EventName.EVENT_NAME_ON_PROGRESS -> EventName.OnProgress
                Rendering.Phase.Event.EventName.EVENT_NAME_ON_NAVIGATE -> EventName.OnNavigate
                Rendering.Phase.Event.EventName.EVENT_NAME_ON_CLOSE -> EventName.OnClose
                Rendering.Phase.Event.EventName.EVENT_NAME_ON_MUTE -> EventName.OnMute
                Rendering.Phase.Event.EventName.EVENT_NAME_ON_UNMUTE -> EventName.OnUnMute
                Rendering.Phase.Event.EventName.EVENT_NAME_ON_SKIP -> EventName.OnSkip
                Rendering.Phase.Event.EventName.EVENT_NAME_ON_START -> EventName.OnStart
                Rendering.Phase.Event.EventName.EVENT_NAME_ON_PAUSE -> EventName.OnPause
                Rendering.Phase.Event.EventName.EVENT_NAME_ON_RESUME -> EventName.OnResume
                Rendering.Phase.Event.EventName.EVENT_NAME_ON_EXPAND -> EventName.OnExpand
                Rendering.Phase.Event.EventName.EVENT_NAME_ON_COLLAPSE -> EventName.OnCollapse
                Rendering.Phase.Event.EventName.EVENT_NAME_ON_COMPLETE -> EventName.OnComplete
                Rendering.Phase.Event.EventName.EVENT_NAME_ON_FIRST_QUARTILE -> EventName.OnFirstQuartile
                Rendering.Phase.Event.EventName.EVENT_NAME_ON_MIDPOINT -> EventName.OnMidpoint
                Rendering.Phase.Event.EventName.EVENT_NAME_ON_THIRD_QUARTILE -> EventName.OnThirdQuartile
                Rendering.Phase.Event.EventName.EVENT_NAME_ON_SCHEDULED -> EventName.OnScheduled
                Rendering.Phase.Event.EventName.EVENT_NAME_ON_USE_CUSTOM_CLOSE -> EventName.OnUseCustomClose
                // An unset name and any unlisted name both end in continue via the elvis below;
                // only unlisted names are reported.
                null -> null
                else -> {
                    reportUnsupported {
                        "Unsupported event name ${eventProto.name}"
                    }
                    null
                }
            } ?: continue



            val eventConfig =
                EventConfig(
                    eventName = eType,
                    eventSource = eventProto.source,
                    tasks = io.bidmachine.x1.h(
                        eventProto.tasksList,
                    )
                )

            // Events without tasks are not stored, so no event entry ever holds an empty task
            // list.
            if (eventConfig.tasks.isEmpty()) continue
            // Tasks are grouped first by event source, then by event name; events with the same
            // source and name have their tasks appended in order. Example: two OnClick events from
            // source s with 1 and 2 tasks give 3 tasks under s and OnClick.
            eventsConfig
                .getOrPut(eventConfig.eventSource) { EnumMap(EventName::class.java) }
                .getOrPut(eventConfig.eventName) { mutableListOf<WasmConfig>() }
                .addAll(eventConfig.tasks)
        }

        // Only the name is taken from each method proto, one MethodConfig per entry, duplicates
        // included.
        for (methodProto in phase.methodsList) {
            val methodName = methodProto.name
            methodsConfigArray.add(MethodConfig(methodName))
        }


        // Create a phase
        return Phase(
            sequence = sequence,
            background = background,
            backgroundColor = bgColor,
            ads = adsConfigArray,
            controls = controlsConfigArray,
            methods = methodsConfigArray,
            events = eventsConfig,
            customParams = options,
            animations = animationsDict,
            stateGroups = statesArray,
        )
    }
}
