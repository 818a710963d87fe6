/*
 * Stand-in for myTarget's MoPub adapter (com.my.target.ads.mediation), which Maven Central does not
 * serve: the banner adapter; the mediation names it by class and the app maps the name to its network.
 */
package com.my.target.ads.mediation;

public class MyTargetMopubCustomEventBanner {
}
