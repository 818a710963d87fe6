/*
 * Wraps one of two deferred actions in a Runnable, chosen by kind. Kind 0 hands the payload to a
 * MetricsReporter as a track change event. Any other kind treats the target as an AdMob load
 * callback and the payload as its LoadAdError, then reports an AdFailure to that callback's
 * listener.
 */
package app.ads.callback;

import android.media.metrics.TrackChangeEvent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;

import errors.AdFailure;

import app.ads.AdWaterfall;

import admob.AdMobSource;

public final class DeferredTask implements Runnable {
	public final int kind;
	public final Object target;
	public final Object payload;

	public DeferredTask(int kind, Object target, Object payload) {
		this.kind = kind;
		this.target = target;
		this.payload = payload;
	}

	@Override
	public final void run() {
		// target and payload must match the types this kind expects, or the casts throw
		// ClassCastException when run.
		switch (kind) {
			case 0:
				((com.lormetix.adn.analytics.MetricsReporter) target).reportTrackChange((TrackChangeEvent) payload);
			return;
			default:
				AdMobSource.LoadCallback holder = (AdMobSource.LoadCallback) target;
				Object errorObj = payload;
				AdError error = (LoadAdError) errorObj;
				AdWaterfall.LoadListener callback = holder.callback;
				AdMobSource item = holder.ad;
				AdFailure source = AdFailure.LOAD_ERROR;
				// The failure is tagged LOAD_ERROR and carries the SDK error's code and message.
				callback.onLoadFailed(item, new AdFailure(source, error.getCode(), error.getMessage()));
		}
	}
}
