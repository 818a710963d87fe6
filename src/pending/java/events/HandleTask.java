/*
 * Task that, when executed, calls onAdShown on the ad's current listener, and does nothing if that
 * listener is null.
 */
package events;

import callbacks.AdUnitListener;

import tasks.Task;

public final class HandleTask implements Task{

	public final AdUnit ad;

	public HandleTask(AdUnit data){
		this.ad = data;
	}

	@Override
	public final void execute(){
		final AdUnitListener listener = ad.listener;
		if(listener != null){
			listener.onAdShown(ad);
		}
	}
}
