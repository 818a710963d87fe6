/*
 * Recognizes ad screens by checking whether an activity's localClassName is exactly one of a fixed
 * list of class names, and treats every other activity as a client activity. These checks are then
 * applied to an ActivityTracker. closeAdScreen finishes the foreground activity, but only if it is
 * an ad screen. asActiveActivityObservable combines the tracker's own emissions with a one-time
 * emission of the current foreground activity. asActiveClientActivityObservable narrows the
 * tracker's state stream to client activities. Both streams drop activities that are already
 * finishing.
 */
package com.lorrafen.ads

import android.app.Activity
import com.lorrafen.lifecycle.activity.ActivityState
import com.lorrafen.lifecycle.activity.ActivityTracker
import io.reactivex.Observable

/**
 * Entries are fully qualified class names compared by exact, case-sensitive string equality, so a
 * subclass or a renamed activity is not recognized. Adding a name here lets closeAdScreen finish
 * that activity and removes it from the client activity streams.
 */
private val ACTIVITIES: List<String> = listOf(
    "com.amazon.device.ads.DTBActivity",
    "com.mopub.mobileads.MoPubFullscreenActivity",
    "com.mopub.common.MoPubBrowser",
    "com.mopub.common.privacy.ConsentDialogActivity",
    "com.smaato.sdk.interstitial.InterstitialAdActivity",
    "com.smaato.sdk.rewarded.widget.RewardedInterstitialAdActivity",
    "com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity",
    "com.ironsource.sdk.controller.ControllerActivity",
    "com.ironsource.sdk.controller.InterstitialActivity",
    "com.ironsource.sdk.controller.OpenUrlActivity",
    "com.applovin.adview.AppLovinFullscreenActivity",
    "com.applovin.adview.AppLovinInterstitialActivity",
    "com.applovin.mediation.MaxDebuggerActivity",
    "com.applovin.mediation.MaxDebuggerDetailActivity",
    "com.applovin.sdk.AppLovinWebViewActivity",
    "com.applovin.mediation.MaxDebuggerMultiAdActivity",
    "com.applovin.mediation.MaxDebuggerAdUnitsListActivity",
    "com.applovin.mediation.MaxDebuggerAdUnitDetailActivity",
    "com.applovin.mediation.MaxDebuggerTestLiveNetworkActivity",
    "com.facebook.ads.AudienceNetworkActivity",
    "com.google.android.gms.ads.AdActivity",
    "com.google.android.gms.common.api.GoogleApiActivity",
    "com.my.target.common.MyTargetActivity",
    "com.unity3d.services.ads.adunit.AdUnitActivity",
    "com.unity3d.services.ads.adunit.AdUnitTransparentActivity",
    "com.unity3d.services.ads.adunit.AdUnitTransparentSoftwareActivity",
    "com.unity3d.services.ads.adunit.AdUnitSoftwareActivity",
    "com.fyber.miterix.sdk.activities.MiterixInternalBrowserActivity",
    "com.fyber.miterix.sdk.activities.MiterixFullscreenAdActivity",
    "com.fyber.miterix.sdk.activities.MiterixRichMediaVideoPlayerActivityCore",
    "com.yandex.mobile.ads.common.AdActivity",
    "net.pubnative.lite.sdk.consent.UserConsentActivity",
    "net.pubnative.lite.sdk.interstitial.activity.MraidInterstitialActivity",
    "net.pubnative.lite.sdk.interstitial.activity.VastInterstitialActivity",
    "net.pubnative.lite.sdk.rewarded.activity.VastRewardedActivity",
    "com.verizon.ads.interstitialvastadapter.VASTActivity",
    "com.verizon.ads.interstitialwebadapter.WebViewActivity",
    "com.verizon.ads.webview.MRAIDExpandedActivity",
    "io.bidmachine.nativead.view.VideoPlayerActivity",
    "com.lorrafen.lanvitec.ui.DialogLanviTecActivity",
    "com.lorrafen.lanvitec.ui.HtmlLanviTecActivity",
    "com.lorrafen.rate.ui.RateActivity",
    "com.explorestack.iab.mraid.MraidActivity",
    "com.explorestack.iab.vast.activity.VastActivity",
    "com.criteo.publisher.CriteoInterstitialActivity",
    "com.inmobi.ads.rendering.InMobiAdActivity",
    "io.presage.interstitial.ui.InterstitialActivity",
    "io.presage.interstitial.ui.InterstitialAndroid8TransparentActivity",
    "io.presage.interstitial.ui.InterstitialAndroid8RotableActivity",
    "io.presage.mraid.browser.ShortcutActivity",
    "io.presage.mraid.browser.Android8AndLaterShortcutActivity",
    "com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity",
    "com.bytedance.sdk.openadsdk.activity.TTPlayableLandingPageActivity",
    "com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity",
    "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.TTDelegateActivity",
    "com.bytedance.sdk.openadsdk.activity.TTWebsiteActivity",
    "com.bytedance.sdk.openadsdk.adapter.PangleAdInterstitialActivity",
    "com.draratix.android.sdk.activity.DraraTixNoOffersActivity",
    "com.draratix.android.sdk.activity.DraraTixOfferViewerActivity",
    "com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity",
    "com.draratix.android.sdk.videoplayer.DraraTixVideoPlayerActivity",
    "com.lorrafen.ads.safety.easyad.EasyAdActivity",
    "com.lorrafen.ads.safety.easyad.EasyAdBrowserActivity",
    "com.adcolony.sdk.AdColonyInterstitialActivity",
    "com.adcolony.sdk.AdColonyAdViewActivity"
)

/**
 * Scans the list on every call and compares against localClassName, not the Class object.
 */
internal fun Activity.isAdActivity(): Boolean {
    return localClassName in ACTIVITIES
}

/**
 * Any activity not listed counts as a client activity, including unlisted third-party screens.
 */
internal fun Activity.isClientActivity(): Boolean {
    return !isAdActivity()
}

/**
 * Finishes last foreground activity if it is a known ad activity.
 */
internal fun ActivityTracker.closeAdScreen() {
    // Does nothing when there is no foreground activity or when it is not listed; ad activities
    // behind the foreground one stay open.
    foregroundActivity?.takeIf { it.isAdActivity() }?.finish()
}

/**
 * Returns an [Observable] of non-finishing activities: the activities emitted by the tracker
 * and the current [ActivityTracker.getForegroundActivity].
 */
fun ActivityTracker.asActiveActivityObservable(): Observable<Activity> =
    Observable.merge(
        asObservable().map { it.second },
        Observable.create { emitter -> // Current active activity
            foregroundActivity?.let { emitter.onNext(it) }
            // Completing here ends only this one-shot source, which delivers the activity that is
            // already in front when the subscription starts. The merged stream keeps running for
            // as long as the tracker's asObservable does, and the finishing filter below applies
            // to both sources.
            emitter.onComplete()
        }
    ).filter { !it.isFinishing }

/**
 * Returns an [Observable] of non-finishing client activities in created, started or resumed state.
 */
internal fun ActivityTracker.asActiveClientActivityObservable(): Observable<Activity> =
    // 100: created, 101: started, 102: resumed
    asActivityInStateObservable(ActivityState.CREATED, ActivityState.STARTED, ActivityState.RESUMED)
        .filter { it.isClientActivity() && !it.isFinishing }
