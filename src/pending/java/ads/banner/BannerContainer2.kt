/*
 * Hosts a banner view inside the given FrameLayout and connects it to a BannerController that
 * holds the banner's state. The constructor builds the controller and a main-thread coroutine
 * scope. It starts collectors for container state, controller state and controller results, then
 * adds the BannerView with its size, gravity and offset. Later calls post their work to the banner
 * view or run it through UiThread, and visibility changes become controller events. overlayView
 * and overlayJob are shared with the overlay jobs, which cancel, clear and replace them.
 */
package ads.banner

import ads.listener.LoadListener
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.MainThread
import androidx.annotation.Px
import androidx.compose.foundation.text.selection.w1
import com.applovin.adview.b_2
import coroutine.AppScopes
import fn.SessionTracker
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import l5.BannerController
import l5.BannerView
import l5.CalendarAdapter
import l5.ControllerEvent
import l5.ControllerState
import m5.BannerConfig
import no.Calendar2
import xa.UiThread

@MainThread
class BannerContainer2(
    val container: FrameLayout,
    @Px val bannerHeight: Int,
    @Px val verticalOffsetPx: Int,
    val bannerPosition: AdRegistration2,
    lazyHolder: LazyHolder,
    initialConfig: BannerConfig,
    calendar: Calendar2,
    sessionTracker: SessionTracker
) : BannerContainer {

    val scope: CoroutineScope
    /**
     * This is a weak reference, so the container does not keep the overlay alive. RemoveOverlayJob
     * reads it and clears it.
     */
    var overlayView: WeakReference<View> = WeakReference(null)
    val bannerController: BannerController
    var listenerRef: WeakReference<Banner> = WeakReference(null)

    /**
     * DrawZonedBannerOverlayJob sets this job, and RemoveOverlayJob cancels it before any new
     * overlay is drawn.
     */
    var overlayJob: Job? = null
    val bannerView: BannerView

    init {
        bannerController = BannerController(
            initialState = ControllerState.INITIAL,
            initialBannerConfig = initialConfig,
            calendarAdapter = CalendarAdapter(calendar),
            sessionTracker = sessionTracker
        )
        // Passing CoroutineExceptionHandler's key lets the scope find this element as its
        // exception handler.
        val handler = BannerExceptionHandler(CoroutineExceptionHandler)
        // With SupervisorJob, one failing collector or overlay coroutine does not cancel the
        // others. Dispatchers.Main keeps their view work on the main thread.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + handler)
        // The collectors run in scope, so cancelling scope stops them.
        scope.launch(block = ContainerStateCollector(lazyHolder, this))
        bannerController.stateFlow
            .onEach(ViewStateCollector(this))
            .launchIn(scope)
        bannerController.resultFlow
            .onEach(ResultCollector(this))
            .launchIn(scope)
        // The launches above are dispatched through Dispatchers.Main. When the constructor runs on
        // the main thread, the collectors therefore start only after init has finished and
        // bannerView is set.
        bannerView = BannerView(container.context)
        // A width of -1 is MATCH_PARENT, and the height is the given bannerHeight.
        val layoutParams = FrameLayout.LayoutParams(-1, bannerHeight, bannerPosition.gravity)
        // Only the side the banner is anchored to gets the offset. For TOP with an offset of 24,
        // the top margin is 24 and the bottom is 0. For BOTTOM it is the reverse, and any other
        // position gets no margin.
        layoutParams.setMargins(
            0,
            if (bannerPosition == AdRegistration2.TOP) verticalOffsetPx else 0,
            0,
            if (bannerPosition == AdRegistration2.BOTTOM) verticalOffsetPx else 0
        )
        bannerView.layoutParams = layoutParams
        container.addView(bannerView)
        bannerView.setContainerClickListener(ContainerClickHandler(this))
    }

    override fun setLoadListener(callback: LoadListener) {
        // The action is posted to the view's queue, so it runs on the main thread after the view
        // work already pending.
        bannerView.post(LoadListenerAction(0, callback, this))
    }

    fun relayout() {
        bannerView.post(b_2(this, 1))
    }

    /**
     * The hop to Main is needed because removal cancels overlayJob and touches view references.
     */
    suspend fun awaitRemoveOverlay() = withContext(Dispatchers.Main) {
        RemoveOverlayJob(this@BannerContainer2).run()
    }

    override fun getPresentation() = bannerPosition

    override fun attachTo(container: ViewGroup) {
        UiThread.run(w1(1, this, container))
    }

    override fun addChild(childView: View, layoutParams: FrameLayout.LayoutParams) {
        UiThread.run(AddChildAction(childView, this, layoutParams))
    }

    override fun removeChild(childView: View) {
        UiThread.run(RemoveChildAction(childView, this))
    }

    override fun getContext(): Context {
        return container.context
    }

    /**
     * Ordinal 0 dispatches visible true and ordinal 1 dispatches visible false. Any other ordinal
     * throws.
     */
    fun setVisibility(visibility: BannerVisibility) {
        when (visibility.ordinal) {
            0 -> bannerController.dispatch(ControllerEvent.Visibility(true))
            1 -> bannerController.dispatch(ControllerEvent.Visibility(false))
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
