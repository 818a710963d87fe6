package androidx.cardview;

public final class R {

    public static final class attr {
        public static int cardBackgroundColor = 0x7f0400ca;
        public static int cardCornerRadius = 0x7f0400cb;
        public static int cardElevation = 0x7f0400cc;
        public static int cardMaxElevation = 0x7f0400ce;
        public static int cardPreventCornerOverlap = 0x7f0400cf;
        public static int cardUseCompatPadding = 0x7f0400d0;
        public static int cardViewStyle = 0x7f0400d1;
        public static int contentPadding = 0x7f040192;
        public static int contentPaddingBottom = 0x7f040193;
        public static int contentPaddingLeft = 0x7f040195;
        public static int contentPaddingRight = 0x7f040196;
        public static int contentPaddingTop = 0x7f040198;

        private attr() {}
    }

    public static final class color {
        public static int cardview_dark_background = 0x7f060055;
        public static int cardview_light_background = 0x7f060056;
        public static int cardview_shadow_end_color = 0x7f060057;
        public static int cardview_shadow_start_color = 0x7f060058;

        private color() {}
    }

    public static final class dimen {
        public static int cardview_compat_inset_shadow = 0x7f070071;
        public static int cardview_default_elevation = 0x7f070072;
        public static int cardview_default_radius = 0x7f070073;

        private dimen() {}
    }

    public static final class style {
        public static int Base_CardView = 0x7f140011;
        public static int CardView = 0x7f14012b;
        public static int CardView_Dark = 0x7f14012c;
        public static int CardView_Light = 0x7f14012d;

        private style() {}
    }

    public static final class styleable {
        public static int[] CardView = { 0x0101013f, 0x01010140, 0x7f0400ca, 0x7f0400cb, 0x7f0400cc, 0x7f0400ce, 0x7f0400cf,
                                         0x7f0400d0, 0x7f040192, 0x7f040193, 0x7f040195, 0x7f040196, 0x7f040198 };

        public static int CardView_android_minHeight = 1;

        public static int CardView_android_minWidth = 0;

        public static int CardView_cardBackgroundColor = 2;

        public static int CardView_cardCornerRadius = 3;

        public static int CardView_cardElevation = 4;

        public static int CardView_cardMaxElevation = 5;

        public static int CardView_cardPreventCornerOverlap = 6;

        public static int CardView_cardUseCompatPadding = 7;

        public static int CardView_contentPadding = 8;

        public static int CardView_contentPaddingBottom = 9;

        public static int CardView_contentPaddingLeft = 10;

        public static int CardView_contentPaddingRight = 11;

        public static int CardView_contentPaddingTop = 12;

        private styleable() {}
    }

    private R() {}
}
