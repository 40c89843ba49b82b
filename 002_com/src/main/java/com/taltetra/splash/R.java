package com.taltetra.splash;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int img_splash = 2131297027;

        private id() {
        }
    }

    public static final class mipmap {
        public static final int black = 2131558402;
        public static final int splash = 2131558435;

        private mipmap() {
        }
    }

    public static final class layout {
        public static final int activity_dou_splash = 2131492894;

        private layout() {
        }
    }

    public static final class style {
        public static final int SplashStyle = 2131886440;

        private style() {
        }
    }
}
