/*
 * Builds PurposeLearnMoreViewModel from the navigator and purpose data given at construction, for
 * any requested class it can be assigned to; other classes are rejected.
 */
package com.lorrafen.consent2.ui.adpreferences.purposelearnmore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.adpreferences.navigation.AdPrefsNavigator

internal class PurposeLearnMoreViewModelFactory(
    private val navigator: AdPrefsNavigator,
    private val purposeData: PurposeData
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PurposeLearnMoreViewModel::class.java)) {
            // The unchecked cast holds because isAssignableFrom showed T is this view model's
            // class or a supertype of it.
            return PurposeLearnMoreViewModel(purposeData, navigator) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
