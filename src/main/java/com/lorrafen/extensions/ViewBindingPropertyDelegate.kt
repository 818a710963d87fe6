/*
 * Property delegate that lazily creates a fragment's ViewBinding from its root view, caches it,
 * and drops it when the fragment's view is destroyed. Registration starts at the fragment's
 * onCreate. From then on, each new view lifecycle owner gets an observer whose onDestroy runs the
 * optional callback on the cached binding and clears it. The next read after the view is recreated
 * therefore binds the new view.
 */
package com.lorrafen.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class ViewBindingPropertyDelegate<T : ViewBinding>(
    screen: Fragment,
    private val bindingViewFactory: (View) -> T,
    private val onDestroyCallback: ((T) -> Unit)? = null,
) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null

    init {
        screen.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    screen.viewLifecycleOwnerLiveData.observe(
                        screen,
                        { viewLifecycleOwner ->
                            viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {

                                override fun onDestroy(lifecycleOwner: LifecycleOwner) {
                                    // This observer runs once per view lifecycle, and a new one is
                                    // added for the next view.
                                    viewLifecycleOwner.lifecycle.removeObserver(this)

                                    binding?.let { onDestroyCallback?.invoke(it) }
                                    binding = null

                                }
                            })
                        }
                    )
                }

                override fun onDestroy(lifecycleOwner: LifecycleOwner) {
                    screen.lifecycle.removeObserver(this)
                }
            }
        )
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // A cached binding is returned without checking the lifecycle.
        binding?.let { return it }

        val lifecycle = thisRef.viewLifecycleOwner.lifecycle
        // DESTROYED is the only state below INITIALIZED, so only a destroyed view lifecycle is
        // rejected here.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            throw IllegalStateException("[ViewBindingPropertyDelegate] can't access ${ViewBinding::class.simpleName}. View lifecycle is ${lifecycle.currentState}!")
        }

        return bindingViewFactory(thisRef.requireView()).also { binding = it }
    }
}
