/*
 * Serves two roles with the same two fields. As a listener event, seen is an event time and
 * consumer is LoadData, both passed with the delivered listener to MediationRules.notifyLoadData.
 * As a NonNullConsumer, seen is a HashSet and consumer another consumer, both passed with the
 * VastResult to VastTreeBuilder's a method.
 */
package app.ads.callback;

import com.lormetix.adn.util.ListenerSet;
import com.lormetix.adn.analytics.PlaybackListener;
import com.lormetix.adn.analytics.MediationRules;
import com.lormetix.adn.source.LoadData;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.buildlight.VastResult;
import com.smaato.sdk.video.vast.buildlight.VastTreeBuilder;

import java.util.HashSet;

public final class VastResultCallback implements ListenerSet.Event, NonNullConsumer {
	/**
	 * The field types depend on which role is used, and each method casts them its own way.
	 */
	public final Object seen;
	public final Object consumer;

	public VastResultCallback(Object seen, Object consumer) {
		this.seen = seen;
		this.consumer = consumer;
	}

	@Override
	public void onResult(Object o) {
		MediationRules.notifyLoadData((PlaybackListener.EventTime) seen, (LoadData) consumer, (PlaybackListener) o);
	}

	@Override
	public void accept(Object o) {
		VastTreeBuilder.a((HashSet) seen, (NonNullConsumer) consumer, (VastResult) o);
	}
}
