/*
 * Initializer that resolves the media settings from the shared config registry.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.services.config.ServiceRegistry;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaConfig;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaConfigDefaults;

import kotlin.jvm.functions.Function0;

public final class MediaConfigFactory implements Function0 {
    @Override
    public final Object invoke() {
        // Forces ConfigHolder.configProvider on first use and asks it for MediaConfig, passing
        // MediaConfigDefaults.DEFAULT as the default value.
        return (MediaConfig) ((ServiceRegistry) ConfigHolder.configProvider.getValue()).getConfig(MediaConfig.class, MediaConfigDefaults.DEFAULT);
    }
}
