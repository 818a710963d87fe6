/*
 * Abstract InternalAd for banner ads whose subclasses expose a Google Ad Manager view; getAdView()
 * is nullable, so callers must handle the case where there is no view.
 */
package app.ads;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

public abstract class GamBannerAd extends InternalAd {

    public GamBannerAd(AdEnvironment adEnvironment, AdPlacement adPlacement, AdsFormat adsFormat, Waterfall.Configuration.AdUnit adUnit, AdMarker adMarker) {
        super(adEnvironment, adPlacement, adsFormat, adUnit, adMarker);
    }

    @Nullable
    public abstract AdManagerAdView getAdView();
}
