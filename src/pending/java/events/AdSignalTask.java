/*
 * Task holding an ad and a signal; when executed it passes both to onAdSignal on the ad's
 * listener, and does nothing if that listener is null.
 */
package events;

import callbacks.AdUnitListener;

import tasks.Task;

import adtypes.AdSignal;

public final class AdSignalTask implements Task{

	public final AdUnit ad;
	public final AdSignal signal;

	public AdSignalTask(AdUnit data,AdSignal signal){
		this.ad = data;
		this.signal = signal;
	}

	@Override
	public final void execute(){
		final AdUnitListener listener = ad.listener;
		if(listener != null){
			listener.onAdSignal(ad,signal);
		}
	}
}
