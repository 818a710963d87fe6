/*
 * Captures an event time, a code and a timeout. When a PlaybackListener is delivered, onResult
 * forwards them to MediationRules.notifyValue.
 */
package app.ads.callback;

import com.lormetix.adn.util.ListenerSet;
import com.lormetix.adn.analytics.PlaybackListener;
import com.lormetix.adn.analytics.MediationRules;

public final class ValueCallback implements ListenerSet.Event {
	public final PlaybackListener.EventTime listener;
	public final long timeout;
	public final int code;

	/**
	 * The constructor takes code before timeout, while the notify call passes timeout first.
	 */
	public ValueCallback(PlaybackListener.EventTime listener, int code, long timeout) {
		this.listener = listener;
		this.timeout = timeout;
		this.code = code;
	}

	@Override
	public final void onResult(Object o) {
		int code = this.code;
		PlaybackListener response = (PlaybackListener) o;
		MediationRules.notifyValue(listener, timeout, code, response);
	}
}
