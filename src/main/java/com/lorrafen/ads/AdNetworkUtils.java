/*
 * Tells ad screens apart from the app's own screens by matching each activity's local class name
 * against a fixed set of known ad-related activity class names. It builds RxJava streams on top of
 * the lifecycle library's activity tracker. The client tracker emits only resumed non-ad
 * activities that are still the resumed one when checked. The ad lifecycle tracker turns resumes
 * into a two-value state that only changes on switches, and closeAdScreen finishes the foreground
 * activity when it is an ad screen. All members are static and share the one set, which nothing
 * here changes after it is filled.
 */
package com.lorrafen.ads;

import android.app.Activity;

import com.lorrafen.lifecycle.Lifecycle;
import com.lorrafen.lifecycle.activity.ActivityState;
import com.lorrafen.lifecycle.activity.ActivityTracker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

public final class AdNetworkUtils {

    /**
     * Matching is exact and case-sensitive on the whole string, so an activity whose name is not
     * listed here is treated as a client screen until its name is added; adding a name twice has
     * no effect.
     */
    private static final HashSet<String> ACTIVITIES = new HashSet<String>(){
        {
            // Amazon
            add("com.amazon.device.ads.DTBActivity");
            // MoPub
            add("com.mopub.mobileads.MoPubActivity");
            add("com.mopub.mobileads.MraidActivity");
            add("com.mopub.common.MoPubBrowser");
            add("com.mopub.mobileads.MraidVideoPlayerActivity");
            add("com.mopub.mobileads.RewardedMraidActivity");
            add("com.mopub.common.privacy.ConsentDialogActivity");
            add("com.explorestack.iab.mraid.activity.MraidActivity");
            add("com.explorestack.iab.vast.activity.VastActivity");
            // Smaato
            add("com.smaato.sdk.interstitial.InterstitialAdActivity");
            add("com.smaato.sdk.rewarded.widget.RewardedInterstitialAdActivity");
            add("com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity");
            // IronSource
            add("com.ironsource.sdk.controller.ControllerActivity");
            add("com.ironsource.sdk.controller.InterstitialActivity");
            add("com.ironsource.sdk.controller.OpenUrlActivity");
            // Applovin
            add("com.applovin.adview.AppLovinInterstitialActivity");
            add("com.applovin.impl.adview.AppLovinOrientationAwareInterstitialActivity");
            add("com.applovin.mediation.MaxDebuggerActivity");
            add("com.applovin.mediation.MaxDebuggerDetailActivity");
            // Facebook
            add("com.facebook.ads.AudienceNetworkActivity");
            add("com.facebook.ads.internal.ipc.RemoteANActivity");
            // Admob
            add("com.google.android.gms.ads.AdActivity");
            add("com.google.android.gms.common.api.GoogleApiActivity");
            // myTarget
            add("com.my.target.common.MyTargetActivity");
            // Unity
            add("com.unity3d.services.ads.adunit.AdUnitActivity");
            add("com.unity3d.services.ads.adunit.AdUnitTransparentActivity");
            add("com.unity3d.services.ads.adunit.AdUnitTransparentSoftwareActivity");
            add("com.unity3d.services.ads.adunit.AdUnitSoftwareActivity");
            // Miterix
            add("com.fyber.miterix.sdk.activities.MiterixInternalBrowserActivity");
            add("com.fyber.miterix.sdk.activities.MiterixFullscreenAdActivity");
            add("com.fyber.miterix.sdk.activities.MiterixRichMediaVideoPlayerActivity");
            add("com.fyber.miterix.sdk.activities.MiterixRichMediaVideoPlayerActivityCore");
            // Yandex
            add("com.yandex.mobile.ads.AdActivity");
            // PubNative
            add("net.pubnative.lite.sdk.consent.UserConsentActivity");
            add("net.pubnative.lite.sdk.interstitial.activity.MraidInterstitialActivity");
            add("net.pubnative.lite.sdk.interstitial.activity.VastInterstitialActivity");
            // InMobi
            add("com.inmobi.rendering.InMobiAdActivity");
            // Applovin
            add("com.applovin.sdk.AppLovinWebViewActivity");
            // Verizon
            add("com.verizon.ads.interstitialvastadapter.VASTActivity");
            add("com.verizon.ads.interstitialwebadapter.WebViewActivity");
            add("com.verizon.ads.webview.MRAIDExpandedActivity");
            add("com.inmobi.ads.rendering.InMobiAdActivity");
            // BidMachine
            add("io.bidmachine.adapters.mraid.MraidActivity");
            add("io.bidmachine.nativead.view.VideoPlayerActivity");
            add("io.bidmachine.ads.networks.mraid.MraidActivity");
            // Cross Promo
            add("com.lorrafen.lanvitec.ui.LanviTecActivity");
            add("com.lorrafen.lanvitec.ui.DialogLanviTecActivity");
            add("com.lorrafen.lanvitec.ui.HtmlLanviTecActivity");
            // Rate
            add("com.lorrafen.rate.ui.RateActivity");
            // Vungle
            add("com.vungle.warren.ui.VungleActivity");
            add("com.vungle.warren.ui.VungleFlexViewActivity");
        }
    };

    /**
     * Returns true for any activity whose local class name is absent from the set, so unknown
     * activities count as client screens by default.
     */
    public static boolean isClientActivity(final Activity activity) {
        return !ACTIVITIES.contains(activity.getLocalClassName());
    }

    public static Observable<Activity> getClientActivityTracker() {
        return getClientActivityTracker(0);
    }

    /**
     * delaySeconds postpones the subscription to both sources, not just the first item: with 3,
     * nothing is seen for 3 seconds, and the current-activity snapshot below is taken only then.
     * Items are delivered on the Android main thread.
     */
    public static Observable<Activity> getClientActivityTracker(final int delaySeconds) {
        final ActivityTracker tracker = Lifecycle.asActivityTracker();

        // Emits the activity that is resumed at subscription time, if any, then completes, so a
        // subscriber also learns of a screen that was resumed before it subscribed.
        final Observable<Activity> resume = Observable.create(emitter -> {
            final Activity resumedActivity = tracker.getResumedActivity();
            if (resumedActivity != null) {
                emitter.onNext(resumedActivity);
            }
            emitter.onComplete();
        });

        // The final identity check drops an activity that is no longer the resumed one by the time
        // its item is filtered, which also discards a stale snapshot; resumed ad screens are
        // already removed by the set lookup before it.
        return Lifecycle.asActivityObservable()
                .filter(pair -> pair.getFirst() == ActivityState.RESUMED)
                .map(Pair::getSecond)
                .mergeWith(resume)
                .filter(activity -> !ACTIVITIES.contains(activity.getLocalClassName()))
                .filter(activity -> ((tracker.getResumedActivity() == activity)))
                .delaySubscription(delaySeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the client tracker, this emits no initial snapshot, so nothing arrives until the next
     * resume. distinctUntilChanged keeps only switches: resuming client screen A, then client B,
     * then an ad screen yields one value for A and one for the ad, with B suppressed.
     */
    public static Observable<Integer> getAdLifecycleTracker() {
        final ActivityTracker tracker = Lifecycle.asActivityTracker();

        return tracker.asObservable()
                .filter(pair -> pair.getFirst() == ActivityState.RESUMED)
                .map(Pair::getSecond)
                .filter(activity -> ((tracker.getResumedActivity() == activity)))
                // 101 while an ad screen is resumed, 102 for a client screen
                .map(activity -> ACTIVITIES.contains(activity.getLocalClassName())
                        ? 101
                        : 102)
                .distinctUntilChanged();
    }

    /**
     * Only an activity whose name is in the set is finished; a null or client foreground activity
     * is left alone, so calling this when no ad is showing does nothing.
     */
    public static void closeAdScreen() {
        final Activity foregroundActivity = Lifecycle.asActivityTracker().getForegroundActivity();
        if (foregroundActivity != null && !isClientActivity(foregroundActivity)) {
            foregroundActivity.finish();
        }
    }

    /**
     * Merges every tracked state change, whatever the state, with the foreground activity at
     * subscription, and drops activities already finishing; unlike the other trackers it does not
     * filter out ad screens, check the resumed activity or switch threads.
     */
    public static Observable<Activity> getActivityTracker() {
        final ActivityTracker tracker = Lifecycle.asActivityTracker();
        return Observable.merge(
                tracker.asObservable().map(Pair::getSecond),
                Observable.create(emitter -> {
                    final Activity foregroundActivity = tracker.getForegroundActivity();
                    if (foregroundActivity != null) {
                        emitter.onNext(foregroundActivity);
                    }
                    emitter.onComplete();
                })
        ).filter(activity -> !activity.isFinishing());
    }
}
