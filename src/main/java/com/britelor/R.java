package com.britelor;

public final class R {
    public static final class anim {
        public static final int top_utils_progress_circle_animation = 0x7f040012;
    }
    public static final class color {
        public static final int topapps_item_pressed = 0x7f070025;
        public static final int toputils_material_dialog_color = 0x7f070000;
    }
    public static final class drawable {
        public static final int ic_action_feedback_website = 0x7f020083;
        public static final int ic_action_help_website = 0x7f020084;
        public static final int ic_action_social_share_white = 0x7f020085;
        public static final int top_utils_button = 0x7f02014c;
        public static final int top_utils_material_card = 0x7f02014d;
        public static final int top_utils_material_card_nos = 0x7f02014e;
        public static final int top_utils_material_card_nos_pressed = 0x7f02014f;
        public static final int top_utils_material_dialog_window = 0x7f020150;
        public static final int top_utils_progress_circle = 0x7f020151;
        public static final int top_utils_progress_dot = 0x7f020152;
        public static final int topapps_back = 0x7f020153;
        public static final int topapps_grid_default_icon = 0x7f020154;
        public static final int topapps_icon_gift_light = 0x7f020155;
        public static final int topapps_icon_teal_button = 0x7f020156;
        public static final int topapps_pressed_background = 0x7f020157;
        public static final int topapps_selector = 0x7f020158;
        public static final int topapps_textview_roundbg = 0x7f020159;
    }
    public static final class id {
        public static final int btn_n = 0x7f0a0184;
        public static final int btn_p = 0x7f0a0185;
        public static final int buttonLayout = 0x7f0a0183;
        public static final int contentView = 0x7f0a0180;
        public static final int dialog_view = 0x7f0a0186;
        public static final int img = 0x7f0a0187;
        public static final int material_background = 0x7f0a017f;
        public static final int message = 0x7f0a0144;
        public static final int message_content_root = 0x7f0a0181;
        public static final int message_content_view = 0x7f0a0182;
        public static final int tipTextView = 0x7f0a0188;
        public static final int title = 0x7f0a006a;
        public static final int topapps_back_btn = 0x7f0a0190;
        public static final int topapps_gird_item_ = 0x7f0a018c;
        public static final int topapps_gird_item_new = 0x7f0a018f;
        public static final int topapps_girdview = 0x7f0a0189;
        public static final int topapps_girdview_item_image = 0x7f0a018d;
        public static final int topapps_girdview_textview = 0x7f0a018e;
        public static final int topapps_menu_badge = 0x7f0a0194;
        public static final int topapps_menu_badge_icon = 0x7f0a0193;
        public static final int topapps_share_links = 0x7f0a018a;
        public static final int topapps_tip_tv = 0x7f0a0192;
        public static final int topapps_title = 0x7f0a0191;
        public static final int topapps_toolbar = 0x7f0a018b;
    }
    public static final class layout {
        public static final int top_utils_materialdialog = 0x7f03006c;
        public static final int top_utils_progress_dialog = 0x7f03006d;
        public static final int topapps_gridview = 0x7f03006e;
        public static final int topapps_gridview_item = 0x7f03006f;
        public static final int topapps_layout = 0x7f030070;
        public static final int topapps_menu_badge_light = 0x7f030071;
    }
    public static final class string {
        public static final int top_exiting_app = 0x7f080002;
        public static final int top_loading_app = 0x7f080003;
        public static final int top_share_this_app = 0x7f080004;
        public static final int top_utils_feedback = 0x7f080000;
        public static final int top_utils_help = 0x7f080001;
        public static final int topapps_tips = 0x7f080038;
        public static final int topapps_title = 0x7f080037;
    }
    public static final class style {
        public static final int TopUtilsProgressCircle = 0x7f090000;
    }
}
