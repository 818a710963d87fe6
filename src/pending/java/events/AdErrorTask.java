/*
 * Task holding an ad and an error; when executed it passes both to the ad's listener through
 * onAdError, skipping the call when no listener is set.
 */
package events;

import callbacks.AdUnitListener;

import tasks.Task;

import adtypes.AdError;

public final class AdErrorTask implements Task{

	public final AdUnit ad;
	public final AdError error;

	public AdErrorTask(AdUnit data,AdError error){
		this.ad = data;
		this.error = error;
	}

	@Override
	public final void execute(){
		final AdUnitListener listener = ad.listener;
		if(listener != null){
			listener.onAdError(ad,error);
		}
	}
}
