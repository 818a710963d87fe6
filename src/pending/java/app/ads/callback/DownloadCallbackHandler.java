/*
 * Acts as either of two unrelated callbacks and reads its two fields differently for each. As a
 * listener event, onResult passes handler as an event time, model as an exception and the
 * delivered listener to MediationRules.notifyError. As a download callback, onComplete passes them
 * as a task handler and model, with the downloaded file, to ModelManager.TaskHandler's companion.
 */
package app.ads.callback;

import com.lormetix.adn.util.ListenerSet;
import com.lormetix.adn.analytics.PlaybackListener;
import com.lormetix.adn.analytics.MediationRules;
import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.Model;
import com.facebook.appevents.ml.ModelManager;

import java.io.File;

public final class DownloadCallbackHandler implements ListenerSet.Event, FileDownloadTask.Callback {
	/**
	 * The stored types depend on the role, so only the matching method may be called or its casts
	 * fail.
	 */
	public final Object handler;
	public final Object model;

	public DownloadCallbackHandler(Object handler, Object model) {
		this.handler = handler;
		this.model = model;
	}

	@Override
	public void onResult(Object o) {
		MediationRules.notifyError((PlaybackListener.EventTime) handler, (Exception) model, (PlaybackListener) o);
	}

	@Override
	public void onComplete(File result) {
		ModelManager.TaskHandler.Companion.a((ModelManager.TaskHandler) handler, (Model) model, result);
	}
}
