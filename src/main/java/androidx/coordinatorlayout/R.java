package androidx.coordinatorlayout;

public final class R {
    private R() {
    }
    
    public static final class attr {
        private attr() {
        }
        
        public static int coordinatorLayoutStyle = 2130903371;
        
        public static int keylines = 2130903652;
        
        public static int layout_anchor = 2130903664;
        
        public static int layout_anchorGravity = 2130903665;
        
        public static int layout_behavior = 2130903666;
        
        public static int layout_dodgeInsetEdges = 2130903715;
        
        public static int layout_insetEdge = 2130903725;
        
        public static int layout_keyline = 2130903726;
        
        public static int statusBarBackground = 2130904052;
    }
    
    public static final class id {
        private id() {
        }
        
        public static int bottom = 2131230817;
        
        public static int end = 2131230946;
        
        public static int left = 2131231055;
        
        public static int none = 2131231172;
        
        public static int right = 2131231258;
        
        public static int start = 2131231321;
        
        public static int top = 2131231428;
    }
    
    public static final class style {
        private style() {
        }
        
        public static int Widget_Support_CoordinatorLayout = 2131887217;
    }
    
    public static final class styleable {
        private styleable() {
        }
        
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
        
        public static int CoordinatorLayout_keylines = 0;
        
        public static int CoordinatorLayout_statusBarBackground = 1;
        
        public static int[] CoordinatorLayout = {
                2130903652,
                2130904052
        };
        
        public static int[] CoordinatorLayout_Layout = {
                16842931,
                2130903664,
                2130903665,
                2130903666,
                2130903715,
                2130903725,
                2130903726
        };
    }
}
