package com.lorrafen.consent2;

/**
 * Build constants of the consent module (the build writes none for it).
 */
public final class BuildConfig {
    public static final String MODULE_NAME = "consent2";
    public static final String VERSION_NAME = "3.19.0";
}
