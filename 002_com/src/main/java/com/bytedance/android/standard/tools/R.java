package com.bytedance.android.standard.tools;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int mohist_standard_tools_large_pad_min_height = 2131165615;
        public static final int mohist_standard_tools_large_pad_min_width = 2131165616;

        private dimen() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820613;
        public static final int hours_ago = 2131821645;
        public static final int just_now = 2131821653;
        public static final int minutes_ago = 2131821689;

        private string() {
        }
    }
}
