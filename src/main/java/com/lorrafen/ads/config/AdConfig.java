/*
 * Reports whether an ad feature is enabled and gives its retry timeout.
 */
package com.lorrafen.ads.config;

public interface AdConfig {

    boolean isEnabled();

    long getRetryTimeout();
}
