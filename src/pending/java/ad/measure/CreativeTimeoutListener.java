/*
 * Turns an expiration callback into a load failure: when expiry is reported, the wrapped callback
 * receives a timeout LoadError.
 */
package ad.measure;

import errors.LoadError;
import io.bidmachine.AdResponseAdProcessCallback;
import io.bidmachine.ExpirationHandler;

public final class CreativeTimeoutListener implements ExpirationHandler.Listener {

  public final AdResponseAdProcessCallback callback;

  public CreativeTimeoutListener(AdResponseAdProcessCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onExpired() {
    LoadError loadError = new LoadError(
        LoadError.TIMEOUT, -1, "Creative loading timeout reached");
    // Each expiry builds a new error, so every onExpired call reports a failure again.
    callback.processLoadFail(loadError);
  }
}
