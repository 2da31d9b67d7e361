package com.norlefen.flygame;

public final class R {
    public static final class array {
        public static final int startlist=0x7f060000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int exit=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int icon01=0x7f020002;
        public static final int icon02=0x7f020003;
        public static final int icon03=0x7f020004;
        public static final int icon04=0x7f020005;
        public static final int newgame_close=0x7f020007;
        public static final int newgame_download=0x7f020008;
        public static final int push_icon=0x7f020006;
    }
    public static final class id {
        public static final int ItemImage=0x7f050003;
        public static final int RelativeLayout01=0x7f050002;
        public static final int bookName=0x7f050004;
        public static final int gameView=0x7f050006;
        public static final int imageView=0x7f050000;
        public static final int playerLayout=0x7f050005;
        public static final int startListView=0x7f050007;
        public static final int textView=0x7f050001;
    }
    public static final class layout {
        public static final int airpush_notify=0x7f030000;
        public static final int item2=0x7f030001;
        public static final int main=0x7f030002;
        public static final int start=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int chickagain=0x7f040001;
        public static final int game=0x7f040002;
    }
}
