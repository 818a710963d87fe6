/*
 * A view whose nested layout listener resizes a host view whenever an observed view's bounds
 * change. The listener keeps the observed width and sets the host's height to the observed height
 * times a fixed ratio. It remembers the last size, so repeated layout passes with unchanged bounds
 * do nothing. The host is held weakly, so once it is collected the listener stops resizing; the
 * constructor here does not register the listener anywhere.
 */
package ad.measure;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import widget.ViewBase;

public final class AspectRatioView extends ViewBase {

    public AspectLayoutListener layoutListener;

    public AspectRatioView(Context context) {
        super(context);
    }

    //region [Listener]

    public static final class AspectLayoutListener implements View.OnLayoutChangeListener {

        public WeakReference<View> boundView;

        /**
         * Both start at 0, so a first layout pass of zero width and zero height counts as
         * unchanged and is skipped.
         */
        public int lastWidth;
        public int lastHeight;

        public final float aspectRatio;

        public final WeakReference<View> hostRef;

        public AspectLayoutListener(AspectRatioView host, float aspectRatio) {
            this.aspectRatio = aspectRatio;
            this.hostRef = new WeakReference<>(host);
        }

        @Override
        public void onLayoutChange(
                View view,
                int left, int top, int right, int bottom,
                int oldLeft, int oldTop, int oldRight, int oldBottom
        ) {
            if (view == null) {
                return;
            }
            final int width = right - left;
            final int height = bottom - top;
            if (width == lastWidth && height == lastHeight) {
                return;
            }
            final View host = hostRef.get();
            if (host == null) {
                return;
            }
            // The size is recorded only after the host is known to be alive, so a size seen while
            // the host was gone is handled again on the next pass.
            lastWidth = width;
            lastHeight = height;
            // Scale the measured height by the aspect ratio.
            final float newHeight =  height * aspectRatio;
            final ViewGroup.LayoutParams layoutParams = host.getLayoutParams();
            // A host without params gets a fresh set, and setLayoutParams requests layout by
            // itself, so the explicit requestLayout is only needed in the other branch.
            if (layoutParams == null) {
                // The float is truncated toward zero: height 101 with ratio 0.5 gives 50.5, stored
                // as 50.
                final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, (int) newHeight);
                host.setLayoutParams(params);
                return;
            }
            layoutParams.width = width;
            layoutParams.height = (int) newHeight;
            // Editing the existing params in place does not re-layout the view, so the new size
            // needs this request to take effect.
            host.requestLayout();
        }
    }

    //endregion
}
