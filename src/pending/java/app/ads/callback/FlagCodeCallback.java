/*
 * Captures an event time, a flag and a code. When a PlaybackListener is delivered, onResult
 * forwards them to MediationRules.notifyFlagChange.
 */
package app.ads.callback;

import com.lormetix.adn.util.ListenerSet;
import com.lormetix.adn.analytics.PlaybackListener;
import com.lormetix.adn.analytics.MediationRules;

public final class FlagCodeCallback implements ListenerSet.Event {
	public final PlaybackListener.EventTime listener;
	public final boolean flag;
	public final int code;

	/**
	 * The argument order is code then flag here, but flag then code in the notify call.
	 */
	public FlagCodeCallback(PlaybackListener.EventTime listener, int code, boolean flag) {
		this.listener = listener;
		this.flag = flag;
		this.code = code;
	}

	@Override
	public final void onResult(Object o) {
		int code = this.code;
		PlaybackListener response = (PlaybackListener) o;
		MediationRules.notifyFlagChange(listener, flag, code, response);
	}
}
