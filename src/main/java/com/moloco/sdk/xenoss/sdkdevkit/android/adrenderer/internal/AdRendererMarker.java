/*
 * Empty marker interface: it declares no members, so implementing it adds no behaviour.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal;

public interface AdRendererMarker {
}
