/*
 * Completes CompositeListener.onDispatch: when run, it empties the composite's listener list so
 * later callbacks reach nobody, then posts the callback to the handler's thread.
 */
package listeners;

import android.os.Handler;

public final class DispatchRunnable implements Runnable{

	/** @noinspection rawtypes*/
	public final CompositeListener composite;
	public final Handler handler;
	public final Runnable callback;

	/** @noinspection rawtypes*/
	public DispatchRunnable(CompositeListener composite,Handler handler,Runnable callback){
		this.composite = composite;
		this.handler = handler;
		this.callback = callback;
	}

	@Override
	public final void run(){
		composite.listeners.clear();
		handler.post(callback);
	}
}
