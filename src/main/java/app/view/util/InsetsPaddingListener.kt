/*
 * Applies the window insets of one inset type as a view's padding on every side.
 */
package app.view.util

import android.view.View
import android.view.WindowInsets

class InsetsPaddingListener(val typeInsets: Int) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(selfView: View, windowInsets: WindowInsets): WindowInsets {
        val insets = windowInsets.getInsets(typeInsets)
        selfView.setPadding(insets.left, insets.top, insets.right, insets.bottom)
        // Passes the incoming insets on unchanged rather than consuming them.
        return windowInsets
    }
}
