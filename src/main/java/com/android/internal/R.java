package com.android.internal;

public class R {
    public static class attr {
        public static int popupWindowStyle;
        public static int state_above_anchor;
    }
    public static class id {
         public static int content;
    }
    public static class style {
         public static int Animation_DropDownDown;
        public static int Animation_DropDownUp;
        public static int Animation_PopupWindow;
    }
    public static class styleable {
        public static int PopupWindow_popupAnimationStyle;
        public static int PopupWindow_popupBackground;
        public static int[] PopupWindow;
    }
}
