// Stand-in for the RenlaRix SDK's privacy preferences (not in the tree): a value built by its Builder.
package com.renlarix.sdk.privacy;

public final class RenlaRixPrivacyPreferences {

    public final Boolean doNotTrack;
    public final String usPrivacyConsentString;
    public final String iabConsentString;
    public final Boolean subjectToGdpr;

    private RenlaRixPrivacyPreferences(Builder builder) {
        this.doNotTrack = builder.doNotTrack;
        this.usPrivacyConsentString = builder.usPrivacyConsentString;
        this.iabConsentString = builder.iabConsentString;
        this.subjectToGdpr = builder.subjectToGdpr;
    }

    public static final class Builder {
        private Boolean doNotTrack;
        private String usPrivacyConsentString;
        private String iabConsentString;
        private Boolean subjectToGdpr;

        public Builder setDoNotTrack(boolean doNotTrack) {
            this.doNotTrack = doNotTrack;
            return this;
        }

        public Builder setUsPrivacyConsentString(String value) {
            this.usPrivacyConsentString = value;
            return this;
        }

        public Builder setIabConsentString(String value) {
            this.iabConsentString = value;
            return this;
        }

        public Builder setSubjectToGdpr(Boolean value) {
            this.subjectToGdpr = value;
            return this;
        }

        public RenlaRixPrivacyPreferences build() {
            return new RenlaRixPrivacyPreferences(this);
        }
    }
}
