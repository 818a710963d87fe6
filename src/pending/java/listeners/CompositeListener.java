/*
 * Fans each callback out to every listener in a copy-on-write list, in list order. Because
 * iteration works on a snapshot, a listener may be added or removed during a callback without
 * disturbing that pass. onDispatch is the one call that coordinates listeners. It wraps the
 * caller's completion runnable in a CountingRunnable built with the listener count and hands that
 * same object to every listener. When the inner DispatchRunnable runs, it clears this list and
 * posts the callback to a handler.
 */
package listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import adtypes.ShowError;

import sync.CountingRunnable;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import core.Platform;

/** @noinspection rawtypes*/
public class CompositeListener<MeasurerType extends AdListener2<ViewType>,ViewType extends View> implements AdListener2<ViewType>{

	/**
	 * Copied from the constructor's list, so later changes to that list never reach here;
	 * DispatchRunnable empties it after a dispatch completes.
	 */
	@NonNull
	public final CopyOnWriteArrayList listeners;

	public CompositeListener(@NonNull ArrayList list){
		listeners = new CopyOnWriteArrayList(list);
	}

	@Override
	public final void onViewAttached(@NonNull ViewType view){
		for(AdListener2 listener : (CopyOnWriteArrayList<AdListener2>)listeners){
			listener.onViewAttached(view);
		}
	}

	@Override
	public final void onAdEvent(@NonNull ShowError event){
		for(AdListener2 listener : (CopyOnWriteArrayList<AdListener2>)listeners){
			listener.onAdEvent(event);
		}
	}

	@Override
	public final void onViewGroupAttached(@NonNull ViewType view,@NonNull ViewGroup group){
		for(AdListener2 listener : (CopyOnWriteArrayList<AdListener2>)listeners){
			listener.onViewGroupAttached(view,group);
		}
	}

	@Override
	public final void onClicked(){
		for(AdListener2 listener : (CopyOnWriteArrayList<AdListener2>)listeners){
			listener.onClicked();
		}
	}

	@Override
	public final void onShown(){
		for(AdListener2 listener : (CopyOnWriteArrayList<AdListener2>)listeners){
			listener.onShown();
		}
	}

	@Override
	public final void onDispatch(@Nullable Runnable callback){
		final int apiLevel = Platform.apiLevel;
		// The handler is bound to the calling thread's looper, or to the main looper when that
		// thread has none, so the callback is later posted back to that thread.
		final Looper looper = Looper.myLooper();
		final Handler handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
		// One shared completion runnable is handed to every listener
		final CountingRunnable async = callback != null ? new CountingRunnable(listeners.size(),new DispatchRunnable(this,handler,callback)) : null;
		for(AdListener2 listener : (CopyOnWriteArrayList<AdListener2>)listeners){
			listener.onDispatch(async);
		}
	}

	@Override
	public final void onViewDetached(@NonNull ViewType view){
		for(AdListener2 listener : (CopyOnWriteArrayList<AdListener2>)listeners){
			listener.onViewDetached(view);
		}
	}
}
