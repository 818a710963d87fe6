/*
 * Forwards consent to the MBridge SDK and sets its debug flag on the UI thread. Each SDK call is
 * wrapped in safeCallOnBackgroundThread. That helper first runs the block on the calling thread,
 * and if it throws an Exception, posts the same block to the UI thread through AppLovinSdkUtils.
 * CCPA sets consent status from the context plus a do-not-track flag. Opt-in sets ID acquisition
 * and do-not-track from the personalization flag. Other cases set only the consent status.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import logging.LogSettings
import app.consent3.ConsentInfo
import com.applovin.sdk.AppLovinSdkUtils
import com.lorrafen.ads.AdNetwork
import com.mbridge.msdk.MBridgeConstans
import com.mbridge.msdk.out.MBridgeSDKFactory

/**
 * Mintegral inner ad network handling logic.
 */
@Keep
internal class MintegralFragment(context: Context) : BaseAdNetworkFragment(
    adNetwork = AdNetwork.Mintegral,
    context = context
) {

    override val iabConsentConsumerInner: (ConsentInfo) -> Unit = {
        when {
            it.isCcpaApplicable -> {
                // The two calls sit in separate wrapped blocks. A failure in setConsentStatus then
                // retries only that call and does not stop setDoNotTrackStatus from running.
                safeCallOnBackgroundThread {
                    MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(context)
                    LogSettings.logConfig
                        .fine { "$adNetwork setConsentStatus(context)" }
                }
                safeCallOnBackgroundThread {
                    val isDoNotTrackStatus = !isPersonalized(it)
                    MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(isDoNotTrackStatus)
                    LogSettings.logConfig
                        .fine { "$adNetwork setDoNotTrackStatus($isDoNotTrackStatus)" }
                }
            }
            it.isOptInApplicable -> {
                safeCallOnBackgroundThread {
                    // Both flags come from one value and always stay opposite. For example,
                    // personalized true gives setAllowAcquireIds(true) and
                    // setDoNotTrackStatus(false).
                    val isPersonalized = isPersonalized(it)
                    MBridgeSDKFactory.getMBridgeSDK().setAllowAcquireIds(isPersonalized)
                    MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(!isPersonalized)
                    LogSettings.logConfig
                        .fine {
                            "$adNetwork setAllowAcquireIds($isPersonalized), " +
                                "setDoNotTrackStatus(${!isPersonalized})"
                        }
                }
            }
            else -> {
                safeCallOnBackgroundThread {
                    MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(context)
                    LogSettings.logConfig
                        .fine { "$adNetwork setConsentStatus(context)" }
                }
            }
        }
    }

    /**
     * The DEBUG assignment is posted to the UI thread rather than made on the caller's thread.
     */
    override val enableTesting: (Boolean) -> Unit = { enable ->
        AppLovinSdkUtils.runOnUiThread {
            MBridgeConstans.DEBUG = enable
        }
    }

    // Runs the block on the current thread and retries it on the UI thread if it fails
    @Suppress("InstanceOfCheckForException")
    private fun safeCallOnBackgroundThread(block: () -> Unit) {
        // The retry runs the whole block again from the start. Any SDK call that ran before the
        // failure is repeated, and so is its log line. Exceptions thrown by the UI-thread retry
        // are not caught here.
        try {
            block.invoke()
        } catch (ignored: Exception) {
            AppLovinSdkUtils.runOnUiThread { block.invoke() }
        }
    }
}
