package com.lorrafen.ads;

/**
 * Build constants of the ads module (the build writes none for it): a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
