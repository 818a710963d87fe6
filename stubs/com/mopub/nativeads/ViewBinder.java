/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): the layout of a native ad and the ids of its parts.
 */
package com.mopub.nativeads;

public class ViewBinder {
    public final int layoutId;
    public final int titleId;
    public final int textId;
    public final int callToActionId;
    public final int mainImageId;
    public final int iconImageId;
    public final int privacyInformationIconImageId;

    ViewBinder(Builder b) {
        layoutId = b.layoutId;
        titleId = b.titleId;
        textId = b.textId;
        callToActionId = b.callToActionId;
        mainImageId = b.mainImageId;
        iconImageId = b.iconImageId;
        privacyInformationIconImageId = b.privacyInformationIconImageId;
    }

    public static class Builder {
        final int layoutId;
        int titleId;
        int textId;
        int callToActionId;
        int mainImageId;
        int iconImageId;
        int privacyInformationIconImageId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) { titleId = id; return this; }

        public Builder textId(int id) { textId = id; return this; }

        public Builder callToActionId(int id) { callToActionId = id; return this; }

        public Builder mainImageId(int id) { mainImageId = id; return this; }

        /**
         * Here the media ids fill mainImageId, and the ad icon, AdChoices and advertiser name ids
         * below reuse the icon, privacy and title fields; MoPub's media and Facebook binders keep
         * each apart.
         */
        public Builder mediaLayoutId(int id) { mainImageId = id; return this; }

        public Builder mediaViewId(int id) { mainImageId = id; return this; }

        public Builder iconImageId(int id) { iconImageId = id; return this; }

        public Builder adIconViewId(int id) { iconImageId = id; return this; }

        public Builder privacyInformationIconImageId(int id) { privacyInformationIconImageId = id; return this; }

        public Builder adChoicesRelativeLayoutId(int id) { privacyInformationIconImageId = id; return this; }

        public Builder advertiserNameId(int id) { return titleId == 0 ? titleId(id) : this; }

        public ViewBinder build() { return new ViewBinder(this); }
    }
}
