/*
 * Stand-in for Amazon's Google Mobile Ads adapter (com.amazon.admob_adapter), which Maven Central
 * does not serve: the class whose name keys the Amazon extras of a Google ad request.
 */
package com.amazon.admob_adapter;

public class APSAdMobCustomEvent {
}
