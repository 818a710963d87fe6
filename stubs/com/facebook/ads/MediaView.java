/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), which Maven Central does not serve here:
 * the view that native ads put their icon or media in.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
