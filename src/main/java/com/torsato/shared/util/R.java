package com.torsato.shared.util;

public final class R {
    public static final class drawable {
        public static final int icon_apps=0x7f020006;
        public static final int icon_facebook=0x7f020008;
        public static final int icon_failure=0x7f020009;
        public static final int icon_google_drive=0x7f02000a;
        public static final int icon_success=0x7f02000d;
        public static final int icon_twitter=0x7f02000e;
        public static final int icon_upload=0x7f02000f;
        public static final int icon_youtube=0x7f020010;
    }
    public static final class string {
        public static final int up_arrow=0x7f040000;
    }
}
