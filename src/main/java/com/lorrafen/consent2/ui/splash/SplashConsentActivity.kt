/*
 * Keeps a splash screen open until the activity is resumed, the consent flow has finished, and
 * every SplashFlowObservable in pendingFlows reports isFinished. onConsentFlowFinished sets the
 * shared consentFlowState flag. Both that callback and each resume call tryFinishSplashFlow, which
 * returns early on the first condition that does not hold. Once all three hold, a coroutine in
 * lifecycleScope awaits awaitReadyToFinish, runs the subclass hook onSplashFinished, finishes the
 * activity and picks the exit transition.
 */
package com.lorrafen.consent2.ui.splash

import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lorrafen.brain.test.easy.game.R
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.unity3d.player.UnityPlayer
import intent.IntentRelay
import kotlinx.coroutines.launch
import com.lorrafen.consent2.log.ConsentLog
import splashflow.ConsentFlowState

public abstract class SplashConsentActivity : ConsentActivity() {

    @JvmField
    public val consentFlowState: ConsentFlowState = ConsentFlowState()
    @JvmField
    public val pendingFlows = linkedSetOf<SplashFlowObservable>()

    /**
     * Finishing early is only logged, not prevented: super.finish runs either way.
     */
    public final override fun finish() {
        if (!consentFlowState.finished) {
            ConsentLog.e("[SplashConsentActivity] finish is called before consent flow finished. Wait for startMainActivity method to be called first")
        }

        super.finish()
    }

    final override fun onConsentFlowFinished() {
        ConsentLog.d("[SplashConsentActivity] Consent flow finished")

        if (!consentFlowState.finished) {
            consentFlowState.finished = true
        }

        tryFinishSplashFlow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        IntentRelay.onIntent(intent)

        super.onCreate(savedInstanceState)

        // Resume is a retry point: if consent finished while the activity was not resumed, the
        // skipped finish is attempted again here.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                tryFinishSplashFlow()
            }
        })
    }

    override fun onDestroy() {
        pendingFlows.forEach { it::class.java }

        pendingFlows.clear()
        super.onDestroy()
    }

    public fun tryFinishSplashFlow() {
        ConsentLog.d("[SplashConsentActivity] try finish splash flow")

        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            ConsentLog.d("[SplashConsentActivity] finish splash flow skipped: not resumed")
            return
        } else if (!consentFlowState.finished) {
            ConsentLog.d("[SplashConsentActivity] finish splash flow skipped: consent flow not finished")
            return
        } else if (pendingFlows.isNotEmpty() && pendingFlows.any { !it.isFinished }) {
            ConsentLog.d("[SplashConsentActivity] finish splash flow skipped: not all flows finished, state=$pendingFlows")
            return
        }

        ConsentLog.d("[SplashConsentActivity] finish splash flow")

        lifecycleScope.launch {
            awaitReadyToFinish()
            onSplashFinished()
            finish()
            // A failure to read UnityPlayer.currentActivity is taken to mean there is no Unity
            // player. Success passes 0 and 0, which turns the transition animation off.
            runCatching {
                UnityPlayer.currentActivity
            }.onFailure {
                // Unity player is not available: play the consent fade animations
                overridePendingTransition(R.anim.eb_consent_fade_in, R.anim.eb_consent_fade_out)
            }.onSuccess {
                overridePendingTransition(0, 0)
            }
        }
    }

    public abstract fun onSplashFinished()

    companion object {
        const val ZERO_VALUE = 0
    }
}
