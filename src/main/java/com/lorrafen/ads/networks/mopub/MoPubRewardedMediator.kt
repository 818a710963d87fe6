/*
 * Merges the mediator contract and the rewarded wrapper contract into one type.
 */
package com.lorrafen.ads.networks.mopub

interface MoPubRewardedMediator : MoPubMediator, MoPubRewardedWrapper
