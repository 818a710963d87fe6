/*
 * Mutable holder grouping an Ignite service interface with its settings and SDK info; every field
 * starts as null.
 */
package app.ignite;

import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;

import settings.IgniteSettings;

import sdkinfo.SdkInfo;

public final class IgniteServiceHolder {
    public IIgniteServiceAPI service;
    public IgniteSettings settings;
    public SdkInfo sdkInfo;
}
