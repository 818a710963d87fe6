/*
 * This is a frame-layout host for banners: it takes a load listener, attaches to a parent group,
 * and adds or removes child views with frame layout parameters.
 */
package ads.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import ads.listener.LoadListener

interface BannerContainer {
    fun setLoadListener(listener: LoadListener)
    fun getPresentation(): AdRegistration2
    fun attachTo(parent: ViewGroup)
    fun addChild(child: View, layoutParams: FrameLayout.LayoutParams)
    fun removeChild(child: View)
    fun getContext(): Context
}
