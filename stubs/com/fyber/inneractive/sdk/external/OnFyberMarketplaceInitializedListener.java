/*
 * Stand-in for the Fyber Marketplace SDK (com.fyber.inneractive.sdk.external, "Miterix" in this
 * app), which Maven Central does not serve: the answer to initialize.
 */
package com.fyber.inneractive.sdk.external;

public interface OnFyberMarketplaceInitializedListener {
    enum FyberInitStatus { SUCCESSFULLY, FAILED_NO_KITS_DETECTED, FAILED, INVALID_APP_ID }

    void onFyberMarketplaceInitialized(FyberInitStatus status);
}
