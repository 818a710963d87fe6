package com.lorrafen.consent2.ui.consentrequest

import com.lorrafen.consent2.ui.base.BaseConsentFragment
import com.lorrafen.consent2.ui.base.navigation.BackPressedListener

/**
 * The consent request screen; its variants (native, easy kit) render the pages of
 * [ConsentRequestViewModel]. The navigator keys the request pages by this class.
 */
internal abstract class ConsentRequestFragment : BaseConsentFragment<ConsentRequestViewModel>(),
    BackPressedListener {

    abstract override fun onBackPressed()
}
