package com.lorrafen.consent2.ui.consent

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.lorrafen.analytics.Analytics
import com.lorrafen.consent2.Consent
import com.lorrafen.consent2.ui.base.navigation.NavigatorImpl
import com.lorrafen.identification.Identification
import kotlinx.coroutines.delay

private const val TAG = "[ConsentActivity]"

/**
 * Keys under which the process pid and open mode are stored.
 */
private const val KEY_PROCESS_PID = "processPid"
private const val KEY_MODE = "mode"

/**
 * Hosts the consent screens. The open mode picks the first screen; the activity finishes when the
 * consent navigator reports that the flow is done.
 */
open class ConsentActivity : AppCompatActivity() {

    private val consent: Consent get() = Consent.getInstance()

    private val openMode: ConsentOpenMode
        get() = intent.getStringExtra(KEY_MODE)?.let { ConsentOpenMode.valueOf(it) } ?: ConsentOpenMode.NORMAL

    private val viewModel: ConsentViewModel by viewModels { ConsentViewModelFactory(consent, openMode) }

    override fun onCreate(savedInstanceState: Bundle?) {
        supportFragmentManager.fragmentFactory = ConsentFragmentFactory(
            context = applicationContext,
            activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager,
            consent = consent,
            analytics = Analytics.getInstance(),
            identification = Identification.getInstance()
        )
        super.onCreate(savedInstanceState)
        // Restored in another process, the navigation state is gone: nothing to show.
        if (savedInstanceState != null && savedInstanceState.getInt(KEY_PROCESS_PID) != Process.myPid()) {
            finish()
            return
        }
        viewModel.consentFlowFinished.observe(this) { onConsentFlowFinished() }
        viewModel.onStart(isFirstLaunch = savedInstanceState == null)
    }

    override fun onResume() {
        super.onResume()
        consent.navigatorHolder.setFlowNavigator(NavigatorImpl(this, android.R.id.content))
    }

    override fun onPause() {
        consent.navigatorHolder.removeFlowNavigator()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_PROCESS_PID, Process.myPid())
    }

    /**
     * Called once the consent flow is done; the plain activity just closes.
     */
    protected open fun onConsentFlowFinished() {
        finish()
    }

    /**
     * A short pause once the flow has finished, before the activity closes.
     */
    protected suspend fun awaitReadyToFinish() {
        delay(300L)
    }

    companion object {

        /**
         * The consent flow itself: what the user has still to answer, the region checked first.
         */
        @JvmStatic
        fun showConsent(activity: Activity) = start(activity, ConsentOpenMode.NORMAL)

        @JvmStatic
        fun showTerms(activity: Activity) = start(activity, ConsentOpenMode.TERMS)

        @JvmStatic
        fun showPrivacyPolicy(activity: Activity) = start(activity, ConsentOpenMode.PRIVACY_POLICY)

        @JvmStatic
        fun showPrivacySettings(activity: Activity) = start(activity, ConsentOpenMode.PRIVACY_SETTINGS)

        @JvmStatic
        fun showAdsPreferences(activity: Activity) = start(activity, ConsentOpenMode.ADS_PREFERENCES)

        @JvmStatic
        fun showUpdate(activity: Activity) = start(activity, ConsentOpenMode.UPDATE)

        private fun start(activity: Activity, mode: ConsentOpenMode) {
            activity.startActivity(
                Intent(activity, ConsentActivity::class.java).putExtra(KEY_MODE, mode.name)
            )
        }
    }
}
