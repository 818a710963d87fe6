/*
 * Joins the banner and general ad controller contracts into one interface and adds a setter for
 * banner configuration.
 */
package com.lorrafen.ads.banner;

import com.lorrafen.ads.AdController;
import com.lorrafen.ads.banner.config.BannerConfig;

public interface BannerControllerExt extends BannerController, AdController {

    void setConfig(BannerConfig config);

}
