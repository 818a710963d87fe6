/*
 * Task that, when executed, calls onAdClicked on the ad's current listener, and does nothing if
 * that listener is null.
 */
package events;

import callbacks.AdUnitListener;

import tasks.Task;

public final class AdBroadcastTask implements Task{

	public final AdUnit ad;

	public AdBroadcastTask(AdUnit data){
		this.ad = data;
	}

	@Override
	public final void execute(){
		final AdUnitListener listener = ad.listener;
		if(listener != null){
			listener.onAdClicked(ad);
		}
	}
}
