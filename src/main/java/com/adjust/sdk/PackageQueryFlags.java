/*
 * Builds a PackageManager.ResolveInfoFlags value with no flag bits set, for resolve queries that
 * take the long-based flags type.
 */
package com.adjust.sdk;

import android.content.pm.PackageManager;

public final class PackageQueryFlags {

    public static PackageManager.ResolveInfoFlags createResolveFlags() {
        return PackageManager.ResolveInfoFlags.of(0L);
    }
}
