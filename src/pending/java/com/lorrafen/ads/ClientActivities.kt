/*
 * Defines a list of activity class names and the two helpers that use it: a membership test on an
 * activity's localClassName, and a flow from the tracker that FilteredFlow narrows. Data moves
 * from activityFlow through ClientActivityFilter, which drops any activity whose name is listed or
 * that is finishing, and then on to the collector. The set is a top-level read-only value that is
 * built once and shared by every caller. The helpers keep no mutable state, so they can be called
 * in any order.
 */
package com.lorrafen.ads

import android.app.Activity
import app.activity.ActivityTracker

/**
 * Builds a new FilteredFlow on each call. Nothing runs until that flow is collected, and each
 * collect starts a new collection of the flow returned by activityFlow. Being internal, it can
 * only be called from this module.
 */
internal fun ActivityTracker.clientActivityFlow(): FilteredFlow {
    // The three integers are passed to activityFlow unchanged, and their meaning lies with the
    // tracker. Whatever that flow emits then passes through ClientActivityFilter, so a listed or
    // finishing activity is dropped and the rest are forwarded in the order they arrive.
    return FilteredFlow(activityFlow(100, 101, 102))
}

/**
 * Decides by exact, case-sensitive string equality against the set, with no prefix or package
 * matching. A subclass of a listed activity has a different runtime class name, so it is not
 * matched. The lookup is a hash query on the set, not a scan of the list.
 */
internal fun Activity.isClientActivity(): Boolean {
    // localClassName drops the application's package prefix for activities inside that package and
    // gives the fully qualified name otherwise. Example: with package a.b, activity x.y.Z yields
    // "x.y.Z" and matches a listed "x.y.Z". Activity a.b.ui.Main yields "ui.Main", which an entry
    // written as "a.b.ui.Main" would not match.
    return localClassName in CLIENT_ACTIVITY_CLASSES
}

/**
 * Holds activity class names, one string each, spelled the way localClassName returns them and
 * matched exactly by isClientActivity. setOf gives a read-only set that keeps insertion order and
 * stores a repeated name only once, so listing a name twice changes nothing for lookups. Adding a
 * name makes isClientActivity return true for that activity and makes FilteredFlow drop it.
 * Removing a name lets that activity reach collectors again.
 */
internal val CLIENT_ACTIVITY_CLASSES: Set<String> = setOf(
    "com.amazon.aps.ads.activity.ApsInterstitialActivity",
    "com.amazon.device.ads.DTBInterstitialActivity",
    "com.amazon.device.ads.DTBAdActivity",
    "com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity",
    "com.smaato.sdk.rewarded.view.RewardedInterstitialAdActivity",
    "com.smaato.sdk.interstitial.view.InterstitialAdActivity",
    "com.ironsource.sdk.controller.ControllerActivity",
    "com.ironsource.sdk.controller.InterstitialActivity",
    "com.ironsource.sdk.controller.OpenUrlActivity",
    "com.ironsource.mediationsdk.testSuite.TestSuiteActivity",
    "com.applovin.adview.AppLovinFullscreenActivity",
    "com.applovin.adview.AppLovinFullscreenImmersiveActivity",
    "com.applovin.mediation.MaxDebuggerActivity",
    "com.applovin.mediation.MaxDebuggerCmpNetworksListActivity",
    "com.applovin.mediation.MaxDebuggerDetailActivity",
    "com.applovin.mediation.MaxDebuggerTcfConsentStatusesListActivity",
    "com.applovin.sdk.AppLovinWebViewActivity",
    "com.applovin.mediation.hybridAds.MaxHybridMRecAdActivity",
    "com.applovin.mediation.hybridAds.MaxHybridNativeAdActivity",
    "com.applovin.mediation.MaxDebuggerMultiAdActivity",
    "com.applovin.mediation.MaxDebuggerAdUnitsListActivity",
    "com.applovin.mediation.MaxDebuggerAdUnitDetailActivity",
    "com.applovin.mediation.MaxDebuggerAdUnitWaterfallsListActivity",
    "com.applovin.mediation.MaxDebuggerWaterfallSegmentsActivity",
    "com.applovin.mediation.MaxDebuggerTestLiveNetworkActivity",
    "com.applovin.mediation.MaxDebuggerTestModeNetworkActivity",
    "com.applovin.creative.MaxCreativeDebuggerActivity",
    "com.applovin.creative.MaxCreativeDebuggerDisplayedAdActivity",
    "com.applovin.mediation.MaxDebuggerTcfInfoListActivity",
    "com.applovin.mediation.MaxDebuggerTcfStringActivity",
    "com.applovin.mediation.MaxDebuggerUnifiedFlowActivity",
    "com.facebook.ads.AudienceNetworkActivity",
    "com.google.android.gms.ads.AdActivity",
    "com.google.android.gms.common.api.GoogleApiActivity",
    "com.google.android.gms.ads.NotificationHandlerActivity",
    "com.google.android.gms.ads.OutOfContextTestingActivity",
    "com.google.android.play.core.common.PlayCoreDialogWrapperActivity",
    "com.unity3d.services.ads.adunit.AdUnitActivity",
    "com.unity3d.services.ads.adunit.AdUnitTransparentActivity",
    "com.unity3d.services.ads.adunit.AdUnitTransparentSoftwareActivity",
    "com.unity3d.services.ads.adunit.AdUnitSoftwareActivity",
    "com.unity3d.ironsourceads.internal.services.InlineStoreActivity",
    "com.unity3d.ads.adplayer.FullScreenWebViewDisplay",
    "com.fyber.miterix.sdk.activities.MiterixInternalBrowserActivity",
    "com.fyber.miterix.sdk.activities.MiterixFullscreenAdActivity",
    "com.fyber.miterix.sdk.activities.MiterixRichMediaVideoPlayerActivityCore",
    "com.fyber.miterix.sdk.activities.InternalStoreWebpageActivity",
    "com.fyber.miterix.sdk.activities.FyberReportAdActivity",
    "net.pubnative.lite.sdk.consent.UserConsentActivity",
    "net.pubnative.lite.sdk.contentinfo.AdFeedbackActivity",
    "net.pubnative.lite.sdk.interstitial.activity.MraidInterstitialActivity",
    "net.pubnative.lite.sdk.interstitial.activity.VastInterstitialActivity",
    "net.pubnative.lite.sdk.rewarded.activity.VastRewardedActivity",
    "net.pubnative.lite.sdk.rewarded.activity.MraidRewardedActivity",
    "net.pubnative.lite.sdk.utils.browser.BrowserActivity",
    "io.bidmachine.nativead.view.VideoPlayerActivity",
    "io.bidmachine.rendering.ad.fullscreen.FullScreenActivity",
    "io.bidmachine.iab.mraid.MraidActivity",
    "io.bidmachine.iab.vast.activity.VastActivity",
    "io.bidmachine.rendering.ad.view.ExpandActivity",
    "com.lorrafen.lanvitec.ui.LanviTecActivity",
    "com.lorrafen.rate.ui.RateActivity",
    "com.explorestack.iab.mraid.MraidActivity",
    "com.explorestack.iab.vast.activity.VastActivity",
    "com.vungle.ads.internal.ui.VungleActivity",
    "com.inmobi.ads.rendering.InMobiAdActivity",
    "com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity",
    "com.bytedance.sdk.openadsdk.activity.TTPlayableLandingPageActivity",
    "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.TTDelegateActivity",
    "com.bytedance.sdk.openadsdk.activity.TTWebsiteActivity",
    "com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageLink2Activity",
    "com.bytedance.sdk.openadsdk.activity.TTAppOpenAdActivity",
    "com.bytedance.sdk.openadsdk.activity.TTAdActivity",
    "com.bytedance.sdk.openadsdk.activity.TTCeilingLandingPageActivity",
    "com.bytedance.sdk.openadsdk.activity.TTAppOpenAdTransActivity",
    "com.mbridge.msdk.reward.player.MBRewardVideoActivity",
    "com.mbridge.msdk.newreward.player.MBRewardVideoActivity",
    "com.mbridge.msdk.activity.MBCommonActivity",
    "com.mbridge.msdk.out.LoadingActivity",
    "com.mbridge.msdk.config.activity.MBRewardVideoActivity",
    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity",
    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity",
    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity",
    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.fullscreen.FullscreenWebviewActivity",
    "com.ogury.ad.interstitial.ui.InterstitialActivity",
    "com.ogury.ad.interstitial.ui.InterstitialAndroid8TransparentActivity",
    "com.ogury.ad.interstitial.ui.InterstitialAndroid8RotableActivity",
    "com.ogury.ad.interstitial.ui.InterstitialAndroid8RotableActivity",
    "sg.bigo.ads.ad.splash.AdSplashActivity",
    "sg.bigo.ads.ad.splash.LandscapeAdSplashActivity",
    "sg.bigo.ads.controller.form.AdFormActivity",
    "sg.bigo.ads.api.AdActivity",
    "sg.bigo.ads.api.PopupAdActivity",
    "sg.bigo.ads.api.LandingStyleableActivity",
    "sg.bigo.ads.api.LandscapeAdActivity",
    "sg.bigo.ads.api.CompanionAdActivity",
    "sg.bigo.ads.api.LandscapeCompanionAdActivity",
    "sg.bigo.ads.core.mraid.MraidVideoActivity",
    "com.chartboost.sdk.view.CBImpressionActivity",
    "com.chartboost.sdk.internal.clickthrough.EmbeddedBrowserActivity",
    "com.chartboost.sdk.view.FullscreenAdActivity",
    "com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
    "com.lormetix.adn.ads.activity.AdActivity",
    "com.lormetix.adn.ads.activity.PortraitAdActivity",
    "com.lormetix.adn.ads.activity.LandscapeAdActivity",
    "com.lormetix.adn.ads.activity.TranslucentAdActivity"
)
