package com.fenvovia.network;

/** @noinspection ALL*/
public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static final int black = 0x7f06003d;
        public static final int purple_200 = 0x7f0603e9;
        public static final int purple_500 = 0x7f0603ea;
        public static final int purple_700 = 0x7f0603eb;
        public static final int teal_200 = 0x7f0603fe;
        public static final int teal_700 = 0x7f0603ff;
        public static final int white = 0x7f060418;
    }
    public static final class drawable {
        private drawable() {}
        public static final int ic_launcher_background = 0x7f080252;
        public static final int ic_launcher_foreground = 0x7f080253;
    }
    public static final class mipmap {
        private mipmap() {}
        public static final int ic_launcher = 0x7f10000a;
        public static final int ic_launcher_round = 0x7f10000d;
    }
    public static final class string {
        private string() {}
        public static final int app_name = 0x7f130056;
    }
    public static final class style {
        private style() {}
        public static final int Theme_CenterSdk = 0x7f140286;
    }
    public static final class xml {
        private xml() {}
        public static final int backup_rules = 0x7f160004;
        public static final int data_extraction_rules = 0x7f160005;
    }
}
