/*
 * Stores a weakly held parent group alongside a set of layout params.
 */
package app.view.util

import android.view.ViewGroup
import java.lang.ref.WeakReference

internal class ParentHolder {
    var parentRef: WeakReference<ViewGroup?>? = null
    var layoutParams: ViewGroup.LayoutParams? = null
}
