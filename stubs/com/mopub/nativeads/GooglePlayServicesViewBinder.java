/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): the layout ids of a native ad with a media view.
 */
package com.mopub.nativeads;

public class GooglePlayServicesViewBinder extends ViewBinder {
    GooglePlayServicesViewBinder(ViewBinder.Builder b) {
        super(b);
    }

    public static class Builder extends ViewBinder.Builder {
        public Builder(int layoutId) {
            super(layoutId);
        }
    }
}
