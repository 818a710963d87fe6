/*
 * Captures an event time, a flag and a code. When the listener set delivers a PlaybackListener,
 * onResult forwards all of them to MediationRules.notifyFlagAndCode.
 */
package app.ads.callback;

import com.lormetix.adn.util.ListenerSet;
import com.lormetix.adn.analytics.PlaybackListener;
import com.lormetix.adn.analytics.MediationRules;

public final class FlagAndCodeCallback implements ListenerSet.Event {
	public final PlaybackListener.EventTime listener;
	public final boolean enabled;
	public final int code;

	/**
	 * The constructor takes the code before the flag, while the notify call takes the flag first.
	 */
	public FlagAndCodeCallback(PlaybackListener.EventTime listener, int code, boolean enabled) {
		this.listener = listener;
		this.enabled = enabled;
		this.code = code;
	}

	@Override
	public final void onResult(Object o) {
		int code = this.code;
		PlaybackListener response = (PlaybackListener) o;
		MediationRules.notifyFlagAndCode(listener, enabled, code, response);
	}
}
