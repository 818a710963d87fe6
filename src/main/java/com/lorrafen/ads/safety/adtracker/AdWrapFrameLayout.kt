/*
 * Wraps ad content to report single taps and its size together with display-cutout safe insets.
 * Every touch is fed to a gesture detector, whose listener forwards only single tap-ups to
 * clickSubject, before normal dispatch. Size comes from onSizeChanged and insets from a listener
 * installed on attach; sizeObservable pairs the latest of each, so it emits only after the first
 * size, with an empty Rect until a cutout is reported.
 */
package com.lorrafen.ads.safety.adtracker

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import utils.Size

/**
 * Used to take all clicks and their coordinates
 * from ad view.
 */
class AdWrapFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * No replay: subscribers only see taps made after they subscribe.
     */
    private val clickSubject: PublishSubject<MotionEvent> = PublishSubject.create()
    val clickObservable: Observable<MotionEvent> = clickSubject

    private val gestureDetector: GestureDetectorCompat = GestureDetectorCompat(context, ClickGestureListener { event ->
        clickSubject.onNext(event)
    })

    /**
     * Seeded with an empty Rect so combineLatest does not wait on devices that never report a
     * cutout.
     */
    private val insetsSubject = BehaviorSubject.createDefault<Rect>(Rect())

    /**
     * No default, so sizeObservable stays silent until the first size change.
     */
    private val sizeSubject = BehaviorSubject.create<Size>()
    /**
     * Each access builds a new combined Observable.
     */
    val sizeObservable: Observable<Pair<Size, Rect>>
        get() = Observable.combineLatest(
            sizeSubject,
            insetsSubject
        ) { size, rect -> size to rect }

    /**
     * The detector sees every event, including those children consume. Returning true whatever
     * super returns keeps later events of the gesture, such as ACTION_UP, coming to this view,
     * which the detector needs to report a tap-up.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        //gesture detector start event
        gestureDetector.onTouchEvent(ev)
        //event dispatch
        super.dispatchTouchEvent(ev)
        return true
    }

    override fun onAttachedToWindow() {
        // Each attach installs a new listener, replacing any earlier one on this view.
        super.onAttachedToWindow()
        // The insets are returned unchanged, so they are still delivered onward. When the cutout is null,
        // the last published Rect stays in place.
        ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
            insets.displayCutout?.let { info ->
                val rect = Rect(
                    info.safeInsetLeft, info.safeInsetTop,
                    info.safeInsetRight, info.safeInsetBottom
                )
                insetsSubject.onNext(rect)
            }
            insets
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Example: a first layout at 1080 by 150 emits Size(1080, 150).
        sizeSubject.onNext(Size(w, h))
    }

    class ClickGestureListener(private val onClick: (MotionEvent) -> Unit) :
        GestureDetector.OnGestureListener {
        override fun onShowPress(event: MotionEvent) {}

        override fun onSingleTapUp(event: MotionEvent): Boolean {
            onClick(event)
            return true
        }

        /**
         * dispatchTouchEvent ignores the detector's result, so these false returns do not change
         * touch handling.
         */
        override fun onDown(event: MotionEvent): Boolean = false

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean = false

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean = false

        override fun onLongPress(event: MotionEvent) {}

    }
}
