/*
 * Task holding an ad and a ShowError; when executed it passes both to onAdShowError on the ad's
 * listener, and does nothing if that listener is null.
 */
package events;

import callbacks.AdUnitListener;

import tasks.Task;

import adtypes.ShowError;

public final class AdPayloadTask2 implements Task{

	public final AdUnit ad;
	public final ShowError payload;

	public AdPayloadTask2(AdUnit data,ShowError error){
		this.ad = data;
		this.payload = error;
	}

	@Override
	public final void execute(){
		final AdUnitListener listener = ad.listener;
		if(listener != null){
			listener.onAdShowError(ad,payload);
		}
	}
}
