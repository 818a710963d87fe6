/*
 * Chains rewriteUrl through the listeners in list order, each receiving the previous result: with
 * A then B the result is B(A(url)).
 */
package listeners;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CompositeWebListener extends CompositeListener<WebListener,WebView> implements WebListener{

	@NonNull
	@Override
	public final String rewriteUrl(@NonNull String url){
		for(WebListener listener : (CopyOnWriteArrayList<WebListener>)listeners){
			url = listener.rewriteUrl(url);
		}
		// With no listeners, the given url comes back unchanged.
		return url;
	}

	public CompositeWebListener(ArrayList list){
		super(list);
	}
}
