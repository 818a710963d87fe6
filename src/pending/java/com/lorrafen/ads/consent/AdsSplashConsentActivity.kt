/*
 * Splash consent activity that owns a coroutine scope tied to its own lifetime.
 */
package com.lorrafen.ads.consent

import com.lorrafen.consent2.ui.splash.SplashConsentActivity
import coroutines.AppCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

abstract class AdsSplashConsentActivity : SplashConsentActivity() {

    /**
     * SupervisorJob keeps one failing child from cancelling its siblings.
     */
    private val scope = CoroutineScope(SupervisorJob() + AppCoroutineContext.context)

    override fun onDestroy() {
        // Cancelled before the base teardown so no coroutine outlives the activity.
        scope.cancel()
        super.onDestroy()
    }
}
