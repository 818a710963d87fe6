/*
 * Callback contract for events around a view of type ViewType, from attachment through detachment,
 * including errors and dispatch requests. The interface extends Serializable, and onDispatch
 * accepts a completion runnable that may be null.
 */
package listeners;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import adtypes.ShowError;

import java.io.Serializable;

public interface AdListener2<ViewType extends View> extends Serializable{

	void onViewAttached(@NonNull ViewType view);

	void onAdEvent(@NonNull ShowError event);

	void onViewGroupAttached(@NonNull ViewType view,@NonNull ViewGroup rootView);

	void onShown();

	void onClicked();

	void onDispatch(@Nullable Runnable callback);

	void onViewDetached(@NonNull ViewType view);
}
