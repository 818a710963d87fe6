/*
 * Combines CompanionController, RenderController, RenderEvents and AdViewHolder into one view
 * contract, and adds dispose, a render-state getter annotated never to return null, and an ad id
 * getter that may return null, so implementers must supply all of these together.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.RenderState;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.AdViewHolder;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.RenderEvents;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VastRenderView extends com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionController, com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.RenderController, RenderEvents, AdViewHolder {
    void dispose();

    @NotNull
    RenderState getRenderState();

    @Nullable
    String getAdId();
}
