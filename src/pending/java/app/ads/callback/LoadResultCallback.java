/*
 * Captures an event time, a slot number and two position infos. When the listener set delivers a
 * PlaybackListener, onResult forwards them with it to MediationRules.notifyPositionChanged.
 */
package app.ads.callback;

import com.lormetix.adn.common.Player;
import com.lormetix.adn.util.ListenerSet;
import com.lormetix.adn.analytics.PlaybackListener;
import com.lormetix.adn.analytics.MediationRules;

public final class LoadResultCallback implements ListenerSet.Event {
	public final PlaybackListener.EventTime listener;
	public final int slot;
	public final Player.PositionInfo config;
	public final Player.PositionInfo fallbackConfig;

	/**
	 * The constructor takes slot last, but the notify call passes it right after the event time,
	 * followed by config and then fallbackConfig.
	 */
	public LoadResultCallback(PlaybackListener.EventTime listener, Player.PositionInfo config,
			Player.PositionInfo fallbackConfig, int slot) {
		this.listener = listener;
		this.slot = slot;
		this.config = config;
		this.fallbackConfig = fallbackConfig;
	}

	@Override
	public final void onResult(Object o) {
		Player.PositionInfo fallbackConfig = this.fallbackConfig;
		PlaybackListener response = (PlaybackListener) o;
		MediationRules.notifyPositionChanged(listener, slot, config, fallbackConfig, response);
	}
}
