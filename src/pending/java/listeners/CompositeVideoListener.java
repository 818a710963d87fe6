/*
 * Extends the fan-out to video events, alongside the base events from CompositeListener. Each
 * video callback walks the shared copy-on-write list and forwards its arguments unchanged to every
 * listener in list order. The cast to VideoListener is only checked per element as the loop
 * reaches it. An element of another type therefore raises ClassCastException after earlier
 * listeners have already been called.
 */
package listeners;

import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CompositeVideoListener extends CompositeListener<VideoListener,View> implements VideoListener{

	@Override
	public final void onVideoStart(){
		for(VideoListener listener : (CopyOnWriteArrayList<VideoListener>)listeners){
			listener.onVideoStart();
		}
	}

	@Override
	public final void onVideoResume(){
		for(VideoListener listener : (CopyOnWriteArrayList<VideoListener>)listeners){
			listener.onVideoResume();
		}
	}

	@Override
	public final void onVideoPause(){
		for(VideoListener listener : (CopyOnWriteArrayList<VideoListener>)listeners){
			listener.onVideoPause();
		}
	}

	@Override
	public final void onVideoEnd(){
		for(VideoListener listener : (CopyOnWriteArrayList<VideoListener>)listeners){
			listener.onVideoEnd();
		}
	}

	@Override
	public final void onVideoMute(){
		for(VideoListener listener : (CopyOnWriteArrayList<VideoListener>)listeners){
			listener.onVideoMute();
		}
	}

	@Override
	public final void onVideoUnmute(){
		for(VideoListener listener : (CopyOnWriteArrayList<VideoListener>)listeners){
			listener.onVideoUnmute();
		}
	}

	/**
	 * Both values pass through as given; no scaling or range check happens here, though
	 * VideoListener marks max as 0 to 1.
	 */
	@Override
	public final void onVideoVolume(float volume,float maxVolume){
		for(VideoListener listener : (CopyOnWriteArrayList<VideoListener>)listeners){
			listener.onVideoVolume(volume,maxVolume);
		}
	}

	@Override
	public final void onVideoSkip(){
		for(VideoListener listener : (CopyOnWriteArrayList<VideoListener>)listeners){
			listener.onVideoSkip();
		}
	}

	@Override
	public final void onVideoProgress(float progress){
		for(VideoListener listener : (CopyOnWriteArrayList<VideoListener>)listeners){
			listener.onVideoProgress(progress);
		}
	}

	/**
	 * The list is handed to CompositeListener, which copies it; every element must be a
	 * VideoListener for the video callbacks to work.
	 */
	public CompositeVideoListener(ArrayList list){
		super(list);
	}
}
