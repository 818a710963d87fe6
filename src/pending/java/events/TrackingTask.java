/*
 * Task holding an ad and a tracking event; when executed it passes both to onTrackingEvent on the
 * ad's listener, and does nothing if that listener is null.
 */
package events;

import callbacks.AdUnitListener;

import tasks.Task;

import core.TrackingEvent;

public final class TrackingTask implements Task{

	public final AdUnit ad;
	public final TrackingEvent payload;

	public TrackingTask(AdUnit data,TrackingEvent event){
		this.ad = data;
		this.payload = event;
	}

	@Override
	public final void execute(){
		final AdUnitListener listener = ad.listener;
		if(listener != null){
			listener.onTrackingEvent(ad,payload);
		}
	}
}
