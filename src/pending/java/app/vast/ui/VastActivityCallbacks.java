/*
 * Callbacks for a VastActivity's lifecycle: load failure, creation, being shown, a redirect
 * carrying a VastView.u action and a url, and destruction. The last three callbacks also receive
 * the LoadCallback processor.
 */
package app.vast.ui;

import androidx.annotation.NonNull;

import error.LoadError;
import io.bidmachine.iab.vast.activity.VastActivity;
import io.bidmachine.iab.vast.activity.VastView;

public interface VastActivityCallbacks {

    void onLoadFailed(@NonNull LoadError error);

    void onActivityCreated(@NonNull VastActivity activity);

    void onActivityShown(@NonNull VastActivity activity, @NonNull LoadCallback processor);

    void onActivityRedirect(@NonNull VastActivity activity, @NonNull LoadCallback processor, @NonNull VastView.u action, @NonNull String url);

    void onActivityDestroyed(@NonNull VastActivity activity, @NonNull LoadCallback processor);

}
