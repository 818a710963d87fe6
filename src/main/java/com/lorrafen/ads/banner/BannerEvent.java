/*
 * Names each banner ad lifecycle event, from request to failure, as a package-private enum
 * constant.
 */
package com.lorrafen.ads.banner;

enum BannerEvent {
    ad_banner_request,
    ad_banner_loaded,
    ad_banner_impression,
    ad_banner_click,
    ad_banner_missClick,
    ad_banner_failed;
}
