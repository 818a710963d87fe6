/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): a native ad made of text and images, as MoPub's marketplace
 * serves it: preparing its view makes the impression, a click on the view the click.
 */
package com.mopub.nativeads;

import android.view.View;

public class StaticNativeAd extends BaseNativeAd {
    private final String title;
    private final String text;
    private final String callToAction;

    public StaticNativeAd(String title, String text, String callToAction) {
        this.title = title;
        this.text = text;
        this.callToAction = callToAction;
    }

    public String getTitle() { return title; }

    public String getText() { return text; }

    public String getCallToAction() { return callToAction; }

    @Override
    public void prepare(View view) {
        view.setOnClickListener(v -> notifyAdClicked());
        notifyAdImpressed();
    }

    @Override
    public void clear(View view) {
        view.setOnClickListener(null);
    }

    @Override
    public void destroy() {}
}
