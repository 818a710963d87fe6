/*
 * Stand-in for the Verizon (Yahoo) Ads SDK (com.verizon.ads), which Maven Central does not serve:
 * the privacy data the app hands it.
 */
package com.verizon.ads;

public class DataPrivacy {
    private final Boolean gdprScope;
    private final String gdprConsent;
    private final String ccpaPrivacy;

    DataPrivacy(Boolean gdprScope, String gdprConsent, String ccpaPrivacy) {
        this.gdprScope = gdprScope;
        this.gdprConsent = gdprConsent;
        this.ccpaPrivacy = ccpaPrivacy;
    }

    public Boolean getGdprScope() { return gdprScope; }

    public String getGdprConsent() { return gdprConsent; }

    public String getCcpaPrivacy() { return ccpaPrivacy; }

    public static class Builder {
        private Boolean gdprScope;
        private String gdprConsent;
        private String ccpaPrivacy;

        public Builder() {}

        public Builder(DataPrivacy from) {
            if (from != null) {
                gdprScope = from.gdprScope;
                gdprConsent = from.gdprConsent;
                ccpaPrivacy = from.ccpaPrivacy;
            }
        }

        public Builder setGdprScope(Boolean scope) { gdprScope = scope; return this; }

        public Builder setGdprConsent(String consent) { gdprConsent = consent; return this; }

        public Builder setCcpaPrivacy(String privacy) { ccpaPrivacy = privacy; return this; }

        public DataPrivacy build() { return new DataPrivacy(gdprScope, gdprConsent, ccpaPrivacy); }
    }
}
