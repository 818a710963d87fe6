/*
 * Builds layout params that fill the parent in both width and height.
 */
package app.view.util

import android.view.ViewGroup

internal object LayoutParamsUtils {
    @JvmStatic
    fun createMatchParentParams() = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}
