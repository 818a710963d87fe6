/*
 * One untyped details object serves two roles: get reads it as a Rendering.Orientation and yields
 * "Unsupported Orientation - " plus its name, while onApplyWindowInsets reads it as a
 * FullscreenAdActivity and hands it to FullscreenAdActivity.a with the view and insets.
 */
package app.rendering;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.chartboost.sdk.view.FullscreenAdActivity;

import io.bidmachine.protobuf.rendering.Rendering;

import messages.MessageSupplier;

public final class OrientationInsetsListener implements MessageSupplier, OnApplyWindowInsetsListener {
    /**
     * An instance fits only one role; calling the other method throws ClassCastException.
     */
    public final Object details;

    public OrientationInsetsListener(Object obj) {
        this.details = obj;
    }

    @Override
    public Object get() {
        return "Unsupported Orientation - " + ((Rendering.Orientation) this.details).name();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return FullscreenAdActivity.a((FullscreenAdActivity) this.details, view, windowInsetsCompat);
    }
}
