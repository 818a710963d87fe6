/*
 * Stand-in for Amazon Publisher Services (com.amazon.device.ads), which Maven Central does not serve:
 * which MRAID renderer the SDK uses.
 */
package com.amazon.device.ads;

public enum MRAIDPolicy { AUTO_DETECT, MOPUB, DFP, CUSTOM, NONE }
