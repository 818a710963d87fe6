/*
 * Base fragment for consent screens. It sends system back presses to its view model and reports
 * every resume to it, which is what sets the view model's navigator-ready flag that
 * BaseConsentViewModel's navigation depends on.
 */
package com.lorrafen.consent2.ui.base

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.lorrafen.consent2.R
import com.lorrafen.extensions.resolveBooleanAttribute

internal abstract class BaseConsentFragment<ViewModelT : BaseConsentViewModel<*>> : Fragment {

    constructor() : super()

    constructor(@LayoutRes layoutRes: Int) : super(layoutRes)

    abstract val viewModel: ViewModelT

    val darkTheme: Boolean
        get() {
            // The value is looked up from the host activity on every access, so reading it while
            // the fragment is detached throws in requireActivity.
            val context = requireActivity()
            return context.resolveBooleanAttribute(R.attr.eb_consent_darkTheme, defaultValue = false)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is bound to viewLifecycleOwner, so it goes away with the view and is not
        // stacked when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onFragmentResumed()
    }
}
