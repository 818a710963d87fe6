package listeners;

import android.webkit.WebView;

import androidx.annotation.NonNull;

/**
 * Composites call implementations in sequence, each getting the previous output.
 */
public interface WebListener extends AdListener2<WebView>{

	/** Returns the given string, or a changed version of it. */
	@NonNull
	String rewriteUrl(@NonNull String link);
}
