package com.lorrafen.consent2.ui.privacysettings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import da.AppliesProvider
import fb.Navigator
import db.Logger
import fd.DebugUtils
import jd.Identification
import jb.ResourceProvider
import eb.ApplicationCleanupManager
import okhttp3.HttpUrl.Companion.toHttpUrl
import t9.ConsentManager

internal class PrivacySettingsViewModelFactory(
    private val context: Context,
    private val identification: Identification,
    private val consentManager: ConsentManager,
    private val openSupportAction: () -> Unit,
    private val navigator: Navigator,
    private val logger: Logger,
    private val appliesProvider: AppliesProvider,
    private val resourceProvider: ResourceProvider,
    private val applicationCleanupManager: ApplicationCleanupManager
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches requests for a supertype of PrivacySettingsViewModel.
        if (modelClass.isAssignableFrom(PrivacySettingsViewModel::class.java)) {
            // Test builds load the test consent host and other builds the production host. Both
            // get "/setup" appended.
            val baseUrl: String = (if (DebugUtils.isTestBuild(context)) {
                "https://consent-test.lorrafen.com"
            } else {
                "https://consent.lorrafen.com"
            }) + "/setup"
            // toHttpUrl throws IllegalArgumentException on a malformed URL. Parsing and printing
            // it back gives OkHttp's normalized form.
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
            // Every other class is rejected, so this factory only serves the privacy settings
            // screen.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
