package com.amazon.devices.metricspublisher;

public final class R {
    private R() {
    }

    public static final class style {
        private style() {
        }

        public static final int TransparentActivityTheme = 0x7f0f0113;
    }

    public static final class layout {
        private layout() {
        }

        public static final int apwebviewlayout = 0x7f0b001e;
        public static final int authchallengehandleactivitylayout = 0x7f0b001f;
        public static final int enrollwebviewlayout = 0x7f0b0021;
        public static final int getauthenticatorresultsactivitylayout = 0x7f0b0022;
        public static final int signupandenrollwebviewlayout = 0x7f0b002c;
        public static final int updatepinpreferencewebviewlayout = 0x7f0b002e;
    }

    public static final class integer {
        private integer() {
        }

        public static final int config_maskLocaleOrientationKeyboardKeyboardHiddenLayoutDirectionScreenSize = 0x7f090003;
    }

    public static final class id {
        private id() {
        }

        public static final int apimageview = 0x7f08003d;
        public static final int apparentlayout = 0x7f08003e;
        public static final int approgressbar = 0x7f08003f;
        public static final int apspinner_progressbar = 0x7f080040;
        public static final int apwebview = 0x7f080041;
        public static final int authchallengehandleactivitywebview = 0x7f080043;
        public static final int enrollwebview = 0x7f080057;
        public static final int signupandenrollwebview = 0x7f080097;
        public static final int updatepinpreferencewebview = 0x7f0800b6;
    }

    public static final class anim {
        private anim() {
        }

        public static final int delay_fade_anim = 0x7f010018;
    }
}
