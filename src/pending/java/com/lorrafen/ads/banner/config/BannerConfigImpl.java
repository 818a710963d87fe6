/*
 * An immutable-from-outside banner configuration whose fields start at built-in defaults and can
 * change only through the nested Builder. The deserializer creates a Builder, calls setters for
 * the keys it finds, and then calls build. Durations are held in milliseconds. For example, the
 * default expiration 5 * 60 * 1,000 is 300,000, while precaching shows after 15,000 and loads
 * after 2,000.
 */
package com.lorrafen.ads.banner.config;

class BannerConfigImpl implements BannerConfig {

    /**
     * These defaults stay in effect for every setting the Builder is not told to change.
     */
    private boolean enabled = true;
    private String placement = "default";
    /**
     * Null unless set, so callers of getFirstAdUnit and getSecondAdUnit can receive null.
     */
    private String firstAdUnit = null;
    private String secondAdUnit = null;
    private int switchBarrier = 0;
    private long expirationTime = 5 * 60 * 1_000L;
    private boolean precacheEnabled = true;
    private long precacheTimeShow = 15_000L;
    private long precacheTimeLoad = 2_000L;
    /**
     * No Builder setter exists for this field, so every instance reports 10,000.
     */
    private long retryTimeout = 10_000L;

    /**
     * Private so instances come only from the Builder.
     */
    private BannerConfigImpl() {
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public long getRetryTimeout() {
        return retryTimeout;
    }

    @Override
    public String getFirstAdUnit() {
        return firstAdUnit;
    }

    @Override
    public String getSecondAdUnit() {
        return secondAdUnit;
    }

    @Override
    public int getSwitchBarrier() {
        return switchBarrier;
    }

    @Override
    public String getPlacement() {
        return placement;
    }

    @Override
    public long getExpirationTime() {
        return expirationTime;
    }

    @Override
    public boolean isPrecacheEnabled() {
        return precacheEnabled;
    }

    @Override
    public long getPrecacheTimeShow() {
        return precacheTimeShow;
    }

    @Override
    public long getPrecacheTimeLoad() {
        return precacheTimeLoad;
    }

    @Override
    public String toString() {
        return "BannerConfigImpl{" +
                "enabled=" + enabled +
                ", firstAdUnit='" + firstAdUnit + '\'' +
                ", secondAdUnit='" + secondAdUnit + '\'' +
                ", switchBarrier=" + switchBarrier +
                ", placement='" + placement + '\'' +
                ", expirationTime=" + expirationTime +
                ", precacheEnabled=" + precacheEnabled +
                ", precacheTimeShow=" + precacheTimeShow +
                ", precacheTimeLoad=" + precacheTimeLoad +
                ", retryTimeout=" + retryTimeout +
                '}';
    }

    static class Builder {

        /**
         * One instance is created per Builder, and every setter writes straight into it.
         */
        private BannerConfigImpl config;

        Builder() {
            config = new BannerConfigImpl();
        }

        Builder setEnabled(boolean enabled) {
            config.enabled = enabled;
            return this;
        }

        Builder setPlacement(String placement) {
            config.placement = placement;
            return this;
        }

        Builder setFirstAdUnit(String adUnit) {
            config.firstAdUnit = adUnit;
            return this;
        }

        Builder setSecondAdUnit(String adUnit) {
            config.secondAdUnit = adUnit;
            return this;
        }

        Builder setSwitchBarrier(int switchBarrier) {
            config.switchBarrier = switchBarrier;
            return this;
        }

        Builder setExpirationTime(long expirationTime) {
            config.expirationTime = expirationTime;
            return this;
        }

        Builder setPrecacheEnabled(boolean enabled) {
            config.precacheEnabled = enabled;
            return this;
        }

        Builder setPrecacheTimeShow(long time) {
            config.precacheTimeShow = time;
            return this;
        }

        Builder setPrecacheTimeLoad(long time) {
            config.precacheTimeLoad = time;
            return this;
        }

        /**
         * Returns the same instance each time, so setter calls made after build also change the
         * config already handed out.
         */
        public BannerConfigImpl build() {
            return config;
        }

    }

}
