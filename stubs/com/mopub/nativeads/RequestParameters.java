/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): what a native request carries.
 */
package com.mopub.nativeads;

public class RequestParameters {
    private final String keywords;
    private final String userDataKeywords;

    private RequestParameters(Builder builder) {
        keywords = builder.keywords;
        userDataKeywords = builder.userDataKeywords;
    }

    public String getKeywords() { return keywords; }

    public String getUserDataKeywords() { return userDataKeywords; }

    public static final class Builder {
        String keywords;
        String userDataKeywords;

        public Builder keywords(String keywords) { this.keywords = keywords; return this; }

        public Builder userDataKeywords(String keywords) { userDataKeywords = keywords; return this; }

        public RequestParameters build() { return new RequestParameters(this); }
    }
}
