package reflect

import android.location.Location
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.mopub.mobileads.MoPubView

/**
 * Reaches a [MoPubView]'s own state (its ad view controller and child views) without going through
 * the view's getters and setters, so a subclass can override those and still read and write the
 * real values.
 */
object MoPubViewReflect {

    fun getAdUnitId(view: MoPubView): String? = view.adViewController?.adUnitId

    fun setAdUnitId(view: MoPubView, id: String) {
        view.adViewController?.adUnitId = id
    }

    fun getKeywords(view: MoPubView): String? = view.adViewController?.keywords

    fun setKeywords(view: MoPubView, keywords: String?) {
        view.adViewController?.keywords = keywords
    }

    fun getUserDataKeywords(view: MoPubView): String? = view.adViewController?.userDataKeywords

    fun setUserDataKeywords(view: MoPubView, userDataKeywords: String?) {
        view.adViewController?.userDataKeywords = userDataKeywords
    }

    fun getLocalExtras(view: MoPubView): Map<String, Any> = view.adViewController?.localExtras.orEmpty()

    fun setLocalExtras(view: MoPubView, extras: Map<String, Any?>) {
        view.adViewController?.localExtras = extras
    }

    fun getLocation(view: MoPubView): Location? = view.adViewController?.location

    fun setAdContentView(view: MoPubView, content: View) {
        view.removeAllViews()
        (content.parent as? ViewGroup)?.removeView(content)
        view.addView(
            content,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
    }
}
