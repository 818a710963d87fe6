/*
 * Builds the privacy settings view model for a ViewModelProvider. It gives that model a web view
 * address made from the consent host plus "/setup", and passes every other collaborator through
 * unchanged.
 */
package com.lorrafen.consent2.ui.privacysettings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cleanup.ApplicationCleanupManager
import com.lorrafen.consent2.ConsentManager
import com.lorrafen.consent2.applies.AppliesProvider
import com.lorrafen.consent2.ui.privacysettings.analytics.PrivacySettingsLogger
import com.lorrafen.consent2.ui.privacysettings.navigation.PrivacySettingsNavigator
import com.lorrafen.consent2.utils.ConsentHostUtils
import com.lorrafen.consent2.utils.ResourceProvider
import com.lorrafen.identification.IdentificationApi
import okhttp3.HttpUrl.Companion.toHttpUrl

internal class PrivacySettingsViewModelFactory(
    private val context: Context,
    private val identification: IdentificationApi,
    private val consentManager: ConsentManager,
    private val openSupportAction: () -> Unit,
    private val navigator: PrivacySettingsNavigator,
    private val logger: PrivacySettingsLogger,
    private val appliesProvider: AppliesProvider,
    private val resourceProvider: ResourceProvider,
    private val applicationCleanupManager: ApplicationCleanupManager
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check passes for PrivacySettingsViewModel and for any of its supertypes, such as
        // ViewModel itself, because the requested class only has to be assignable from it.
        if (modelClass.isAssignableFrom(PrivacySettingsViewModel::class.java)) {
            // The host comes from the context on each create call, so a change in host takes
            // effect the next time a model is built.
            val baseUrl: String = ConsentHostUtils.getHostUrl(context) + "/setup"
            // Parsing with OkHttp and printing again gives the address in normalised form; for
            // example, a host written in upper case comes out in lower case. Text that is not a
            // valid http or https address throws IllegalArgumentException here.
            val webViewUrl: String = baseUrl.toHttpUrl().toString()

            @Suppress("UNCHECKED_CAST")
            return PrivacySettingsViewModel(
                webViewUrl,
                identification,
                consentManager,
                appliesProvider,
                openSupportAction,
                logger,
                resourceProvider,
                applicationCleanupManager,
                navigator
            ) as T
        } else {
            // Callers that ask for any other view model class get this exception rather than a
            // wrongly typed instance.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
