/*
 * Stand-in for llew's Huawei verifier fix (com.llew.huawei.verifier), which Maven Central does not
 * serve: on Huawei devices below Android P it lifts the system's limit on registered broadcast
 * receivers. No Huawei framework runs here, so there is no limit to lift.
 */
package com.llew.huawei.verifier;

import android.content.Context;

public final class LoadedApkHuaWei {

    private LoadedApkHuaWei() {}

    public static void hookHuaWeiVerifier(Context context) {
    }
}
