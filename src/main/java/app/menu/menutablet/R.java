package app.menu.menutablet;

public final class R {
    private R() {}

    public static final class anim {
        public static int activity_slide_in = 0x7f01000c;
        public static int activity_slide_out = 0x7f01000d;
        public static int animation_splash_screen_in = 0x7f01000e;
        public static int animation_splash_screen_out = 0x7f01000f;
        public static int fade_in = 0x7f010020;
        public static int fade_out = 0x7f010021;
        public static int fragment_slide_in_enter = 0x7f010023;
        public static int fragment_slide_in_exit = 0x7f010024;
        public static int fragment_slide_out_enter = 0x7f010025;
        public static int fragment_slide_out_exit = 0x7f010026;
        public static int navigation_in = 0x7f010036;
        public static int navigation_out = 0x7f010037;
        public static int no_animation = 0x7f010038;
        public static int pop_slide_in = 0x7f010039;
        public static int pop_slide_out = 0x7f01003a;
        public static int slide_down = 0x7f01003b;
        public static int slide_in = 0x7f01003c;
        public static int slide_out = 0x7f01003d;
        public static int slide_up = 0x7f01003e;
        public static int trans_left_in = 0x7f01003f;
        public static int trans_left_out = 0x7f010040;
        public static int trans_right_in = 0x7f010041;
        public static int trans_right_out = 0x7f010042;

        private anim() {}
    }

    public static final class attr {
        public static int buttonFont = 0x7f030090;
        public static int style = 0x7f0303f9;
        public static int textFont = 0x7f03045e;

        private attr() {}
    }

    public static final class color {
        public static int accentDefault = 0x7f050019;
        public static int accentPressed = 0x7f05001a;
        public static int backgroundAlert = 0x7f05001f;
        public static int backgroundDefault = 0x7f050020;
        public static int backgroundGray = 0x7f050021;
        public static int backgroundPoop = 0x7f050022;
        public static int buttonDefault = 0x7f05002d;
        public static int buttonDisabled = 0x7f05002e;
        public static int buttonPressed = 0x7f05002f;
        public static int circleGradientDark = 0x7f050038;
        public static int disable_button_background = 0x7f050063;
        public static int dividerColor = 0x7f050064;
        public static int generic_error_text_color = 0x7f050069;
        public static int ic_launcher_background = 0x7f05006c;
        public static int iconDisabled = 0x7f05006d;
        public static int iconIdle = 0x7f05006e;
        public static int iconInvertPressed = 0x7f05006f;
        public static int imageFilterDark = 0x7f050070;
        public static int imageFilterLight = 0x7f050071;
        public static int lineDefault = 0x7f050072;
        public static int lineInvert = 0x7f050073;
        public static int nothing_inside_tint = 0x7f050302;
        public static int processMiddle = 0x7f05030d;
        public static int processOrange = 0x7f05030e;
        public static int processPurple = 0x7f05030f;
        public static int processingOverlay = 0x7f050310;
        public static int selectMenuItemColor = 0x7f050317;
        public static int semi_transparent_black = 0x7f050318;
        public static int semi_transparent_black_6 = 0x7f050319;
        public static int systemError = 0x7f050320;
        public static int systemInfo = 0x7f050321;
        public static int systemSuccess = 0x7f050322;
        public static int transparent = 0x7f050325;
        public static int transparent_white = 0x7f050326;

        private color() {}
    }

    public static final class dimen {
        public static int corner_8 = 0x7f06005d;
        public static int dimen_1 = 0x7f06008f;
        public static int dimen_144 = 0x7f060090;
        public static int dimen_16 = 0x7f060091;
        public static int dimen_2 = 0x7f060092;
        public static int dimen_24 = 0x7f060093;
        public static int dimen_26 = 0x7f060094;
        public static int dimen_28 = 0x7f060095;
        public static int dimen_32 = 0x7f060096;
        public static int dimen_40 = 0x7f060097;
        public static int dimen_enable_disable_header_height = 0x7f060098;
        public static int dimen_enable_disable_item_height = 0x7f060099;
        public static int dimen_header_logo_image_height = 0x7f06009a;
        public static int dimen_header_logo_image_width = 0x7f06009b;
        public static int dimen_minimum_footer_item_size = 0x7f06009c;
        public static int dimen_minimum_header_size = 0x7f06009d;
        public static int dimen_minimum_menu_header_open = 0x7f06009e;
        public static int dimen_minimum_menu_item_height = 0x7f06009f;
        public static int error_text_layout_height = 0x7f0600a2;
        public static int font_size_12 = 0x7f0600a6;
        public static int font_size_14 = 0x7f0600a7;
        public static int font_size_17 = 0x7f0600a8;
        public static int font_size_20 = 0x7f0600a9;
        public static int font_size_22 = 0x7f0600aa;
        public static int font_size_28 = 0x7f0600ab;
        public static int height_36 = 0x7f0600ac;
        public static int height_56 = 0x7f0600ad;
        public static int item_disable_icon_size = 0x7f0600b5;
        public static int item_icon_dim = 0x7f0600b6;
        public static int item_order_height = 0x7f0600b7;
        public static int large_button_height = 0x7f0600bb;
        public static int logo_item_icon_dim = 0x7f0600bc;
        public static int margin_10 = 0x7f060241;
        public static int margin_12 = 0x7f060242;
        public static int margin_13 = 0x7f060243;
        public static int margin_15 = 0x7f060244;
        public static int margin_16 = 0x7f060245;
        public static int margin_17 = 0x7f060246;
        public static int margin_18 = 0x7f060247;
        public static int margin_19 = 0x7f060248;
        public static int margin_2 = 0x7f060249;
        public static int margin_20 = 0x7f06024a;
        public static int margin_22 = 0x7f06024b;
        public static int margin_24 = 0x7f06024c;
        public static int margin_24_neg = 0x7f06024d;
        public static int margin_31 = 0x7f06024e;
        public static int margin_32 = 0x7f06024f;
        public static int margin_32_neg = 0x7f060250;
        public static int margin_34 = 0x7f060251;
        public static int margin_39 = 0x7f060252;
        public static int margin_4 = 0x7f060253;
        public static int margin_48 = 0x7f060254;
        public static int margin_48_neg = 0x7f060255;
        public static int margin_6 = 0x7f060256;
        public static int margin_64_neg = 0x7f060257;
        public static int margin_7 = 0x7f060258;
        public static int margin_72 = 0x7f060259;
        public static int margin_8 = 0x7f06025a;
        public static int margin_88 = 0x7f06025b;
        public static int margin_9 = 0x7f06025c;
        public static int new_orders_card_height = 0x7f060348;
        public static int notification_circle_dim = 0x7f06034c;
        public static int small_icon_dim = 0x7f060359;
        public static int snackbar_info_height = 0x7f06035a;
        public static int width_108 = 0x7f060363;

        private dimen() {}
    }

    public static final class drawable {
        public static int back = 0x7f07007a;
        public static int background_snackbar_send_to_dispatch = 0x7f07007b;
        public static int bell = 0x7f07007c;
        public static int button_disable_background = 0x7f070085;
        public static int button_enable_background = 0x7f070086;
        public static int cancel = 0x7f070087;
        public static int check_checked = 0x7f070088;
        public static int check_unchecked = 0x7f070089;
        public static int checkbox_selector = 0x7f07008a;
        public static int cursor = 0x7f07008b;
        public static int custom_radio_button = 0x7f07008c;
        public static int delivery = 0x7f07008d;
        public static int delivery_ready = 0x7f07008e;
        public static int dinein = 0x7f070094;
        public static int error_fill = 0x7f070095;
        public static int error_fill_red = 0x7f070096;
        public static int gradient_to_white = 0x7f070097;
        public static int ic_channel_icon_default = 0x7f07009f;
        public static int ic_close = 0x7f0700a2;
        public static int ic_curbside = 0x7f0700a3;
        public static int ic_foodspot = 0x7f0700a4;
        public static int ic_icon_comment = 0x7f0700a5;
        public static int ic_icon_disclosure = 0x7f0700a6;
        public static int ic_icon_tablet_asap = 0x7f0700a7;
        public static int ic_menu_bell = 0x7f0700ac;
        public static int ic_menu_disable_items = 0x7f0700ad;
        public static int ic_menu_dispatch = 0x7f0700ae;
        public static int ic_menu_logo = 0x7f0700af;
        public static int ic_nothing_inside = 0x7f0700b4;
        public static int ic_notification_curbside = 0x7f0700b5;
        public static int ic_par_menu_logo = 0x7f0700b6;
        public static int ic_tablet_menu = 0x7f0700b8;
        public static int icon_checkbox_passive = 0x7f0700b9;
        public static int icon_dropdown_16 = 0x7f0700ba;
        public static int icon_time_16 = 0x7f0700bb;
        public static int info_fill = 0x7f0700bd;
        public static int large_button_behind_gradient = 0x7f0700be;
        public static int large_button_default = 0x7f0700bf;
        public static int large_button_disabled = 0x7f0700c0;
        public static int large_button_gradient = 0x7f0700c1;
        public static int large_button_light = 0x7f0700c2;
        public static int large_button_pressed = 0x7f0700c3;
        public static int large_button_selector = 0x7f0700c4;
        public static int large_button_text_selector = 0x7f0700c5;
        public static int list_item_border_shape = 0x7f0700c6;
        public static int list_item_error_shape = 0x7f0700c7;
        public static int list_item_externally_canceled_shape = 0x7f0700c8;
        public static int list_item_shape = 0x7f0700c9;
        public static int locate_user = 0x7f0700ca;
        public static int medium_button_default = 0x7f0700e0;
        public static int medium_button_pressed = 0x7f0700e1;
        public static int medium_button_selector = 0x7f0700e2;
        public static int menu = 0x7f0700e3;
        public static int menu_dots = 0x7f0700e4;
        public static int notification_circle = 0x7f070112;
        public static int notification_circle_error = 0x7f070113;
        public static int notification_circle_gray = 0x7f070114;
        public static int notification_green_circle = 0x7f070115;
        public static int par = 0x7f07011c;
        public static int par_logo = 0x7f07011d;
        public static int radio_button_check = 0x7f07011e;
        public static int radio_button_uncheck = 0x7f07011f;
        public static int regular_state = 0x7f070120;
        public static int selected_state = 0x7f070121;
        public static int shape_background_gradient = 0x7f070122;
        public static int shape_circle_badge = 0x7f070123;
        public static int shape_circle_gradient = 0x7f070124;
        public static int shape_circle_quantity = 0x7f070125;
        public static int shape_rounded_active_preparation_time = 0x7f070126;
        public static int shape_rounded_not_active_preparation_time = 0x7f070127;
        public static int shape_rounded_top = 0x7f070128;
        public static int shape_tag_gray = 0x7f070129;
        public static int shape_tag_green = 0x7f07012a;
        public static int shape_tag_orange = 0x7f07012b;
        public static int shape_tag_red = 0x7f07012c;
        public static int snackbar_info = 0x7f07012d;
        public static int status_row_error_background = 0x7f07012e;
        public static int status_row_grey_background = 0x7f07012f;
        public static int status_row_menu_background = 0x7f070130;
        public static int takeout = 0x7f070131;
        public static int toolbar_shadow = 0x7f070133;
        public static int update = 0x7f070136;
        public static int wifi = 0x7f070137;

        private drawable() {}
    }

    public static final class id {
        public static int apartmentLabel = 0x7f080050;
        public static int base_header_menu = 0x7f080059;
        public static int base_loader = 0x7f08005a;
        public static int bold = 0x7f080060;
        public static int btn_try_again = 0x7f080066;
        public static int button = 0x7f080067;
        public static int buttonClear = 0x7f080068;
        public static int buttonClose = 0x7f080069;
        public static int buttonDelay = 0x7f08006a;
        public static int buttonPOS = 0x7f08006b;
        public static int buttonReady = 0x7f08006d;
        public static int buttonRefund = 0x7f08006e;
        public static int buttonSetUp = 0x7f08006f;
        public static int buttonShowHide = 0x7f080070;
        public static int buttonTryAgain = 0x7f080071;
        public static int buttonUpdate = 0x7f080072;
        public static int button_enable_disable = 0x7f080073;
        public static int cancelOrderElevation = 0x7f080076;
        public static int cancel_info_header = 0x7f080078;
        public static int cardFields = 0x7f080079;
        public static int cardName = 0x7f08007a;
        public static int cardValue = 0x7f08007b;
        public static int cardView = 0x7f08007c;
        public static int cardViewCancelledOrder = 0x7f08007d;
        public static int cardViewCustomerArrived = 0x7f08007e;
        public static int cashAmountLabel = 0x7f080080;
        public static int check_image = 0x7f080089;
        public static int circle = 0x7f08008d;
        public static int continue_button = 0x7f08009c;
        public static int customerPhoneHeader = 0x7f0800a5;
        public static int delayDescriptionView = 0x7f0800ac;
        public static int delayTitleView = 0x7f0800ad;
        public static int deliveryAddressInfo = 0x7f0800ae;
        public static int deliveryAddressLabel = 0x7f0800af;
        public static int deliveryFeeLabel = 0x7f0800b0;
        public static int disable_item_content_frame = 0x7f0800bf;
        public static int discountLabel = 0x7f0800c0;
        public static int dispatch_snackbar_root = 0x7f0800c2;
        public static int divider_view = 0x7f0800c3;
        public static int divider_view_1 = 0x7f0800c4;
        public static int divider_view_2 = 0x7f0800c5;
        public static int drawerFooter = 0x7f0800ce;
        public static int drawerHeader = 0x7f0800cf;
        public static int drawer_items = 0x7f0800d0;
        public static int dsp_divider_view = 0x7f0800d2;
        public static int dsp_modal_description = 0x7f0800d3;
        public static int dsp_modal_icon_close = 0x7f0800d4;
        public static int dsp_modal_title = 0x7f0800d5;
        public static int dsp_send_button = 0x7f0800d6;
        public static int editText = 0x7f0800dc;
        public static int empty_layout = 0x7f0800e1;
        public static int fragment_container = 0x7f0800f8;
        public static int frameContent = 0x7f0800fa;
        public static int header_category = 0x7f080106;
        public static int header_menu_title = 0x7f080107;
        public static int icon_close_menu = 0x7f080110;
        public static int icon_right_arrow = 0x7f080112;
        public static int imageButtonBack = 0x7f080117;
        public static int imageViewError = 0x7f080118;
        public static int imageViewExtChannelOrderTypeIcon = 0x7f080119;
        public static int imageViewExternalChannelIcon = 0x7f08011a;
        public static int imageViewIcon = 0x7f08011b;
        public static int imageViewIconComment = 0x7f08011c;
        public static int imageViewMenu = 0x7f08011d;
        public static int imageViewNotification = 0x7f08011e;
        public static int imageViewNotificationCancelledOrder = 0x7f08011f;
        public static int imageViewNotificationCustomerArrived = 0x7f080120;
        public static int imageViewRightArrow = 0x7f080121;
        public static int instructionLabel = 0x7f080126;
        public static int item_arrow = 0x7f08012b;
        public static int item_disabled_until = 0x7f08012c;
        public static int item_icon = 0x7f08012d;
        public static int item_root = 0x7f08012e;
        public static int item_title = 0x7f08012f;
        public static int ivAsap = 0x7f080131;
        public static int iv_nothing_inside = 0x7f080132;
        public static int large = 0x7f080136;
        public static int layoutApartmentInfo = 0x7f080138;
        public static int layoutBackground = 0x7f080139;
        public static int layoutBackgroundComment = 0x7f08013a;
        public static int layoutButtonCancel = 0x7f08013b;
        public static int layoutButtonPOS = 0x7f08013c;
        public static int layoutButtonReady = 0x7f08013d;
        public static int layoutCashAmount = 0x7f08013e;
        public static int layoutContainer = 0x7f08013f;
        public static int layoutContent = 0x7f080140;
        public static int layoutDelivererName = 0x7f080141;
        public static int layoutDeliveryFee = 0x7f080142;
        public static int layoutDetailsTimeOrder = 0x7f080143;
        public static int layoutDiscount = 0x7f080144;
        public static int layoutInstruction = 0x7f080145;
        public static int layoutItemTime = 0x7f080146;
        public static int layoutLatLng = 0x7f080147;
        public static int layoutMinimumOrderFee = 0x7f080148;
        public static int layoutPhoneNumber = 0x7f080149;
        public static int layoutPostcode = 0x7f08014a;
        public static int layoutRefunded = 0x7f08014b;
        public static int layoutRoot = 0x7f08014c;
        public static int layoutTip = 0x7f08014d;
        public static int layout_container = 0x7f08014e;
        public static int list = 0x7f080155;
        public static int loading_overlay = 0x7f080158;
        public static int loading_overlay_main_screen = 0x7f080159;
        public static int mainProgress = 0x7f08015b;
        public static int main_container = 0x7f08015c;
        public static int main_drawer = 0x7f08015d;
        public static int main_item_container_menu = 0x7f08015e;
        public static int medium = 0x7f080178;
        public static int menuCancelOrder = 0x7f080179;
        public static int menuDelayDeliveryOrder = 0x7f08017a;
        public static int menuRefundOrder = 0x7f08017b;
        public static int menuResendNotification = 0x7f08017c;
        public static int menuShowCustomerInfo = 0x7f08017d;
        public static int menuShowDriverInformation = 0x7f08017e;
        public static int menuShowPhone = 0x7f08017f;
        public static int menu_header_container = 0x7f080180;
        public static int menu_item_arrow = 0x7f080181;
        public static int menu_item_description = 0x7f080182;
        public static int menu_item_icon = 0x7f080183;
        public static int menu_item_title = 0x7f080184;
        public static int menu_progress_bar = 0x7f080185;
        public static int menu_refresh_settings = 0x7f080186;
        public static int menu_tablet_version = 0x7f080187;
        public static int menu_update_app = 0x7f080188;
        public static int menu_venue_id = 0x7f080189;
        public static int menu_venue_name = 0x7f08018a;
        public static int menu_version_separator = 0x7f08018b;
        public static int minimumOrderFeeLabel = 0x7f08018f;
        public static int modal_button_1 = 0x7f080190;
        public static int modal_button_2 = 0x7f080191;
        public static int modal_button_3 = 0x7f080192;
        public static int modal_button_4 = 0x7f080193;
        public static int modal_button_container = 0x7f080194;
        public static int modal_icon_close = 0x7f080195;
        public static int modal_submit_button = 0x7f080196;
        public static int modal_title = 0x7f080197;
        public static int nameLabel = 0x7f0801b7;
        public static int nothing_inside_desc = 0x7f0801c7;
        public static int nothing_inside_title = 0x7f0801c8;
        public static int open_menu_icon = 0x7f0801cf;
        public static int phoneNumberLabel = 0x7f0801ec;
        public static int preparationTimeView = 0x7f0801f1;
        public static int preparation_time_active_for = 0x7f0801f2;
        public static int preparation_time_apply_button = 0x7f0801f3;
        public static int preparation_time_bottom_section = 0x7f0801f4;
        public static int preparation_time_bottom_section_stop = 0x7f0801f5;
        public static int preparation_time_button_1_h = 0x7f0801f6;
        public static int preparation_time_button_30_min = 0x7f0801f7;
        public static int preparation_time_button_3_h = 0x7f0801f8;
        public static int preparation_time_icon_close = 0x7f0801f9;
        public static int preparation_time_label_active_for = 0x7f0801fa;
        public static int preparation_time_label_active_until = 0x7f0801fb;
        public static int preparation_time_label_active_until_value = 0x7f0801fc;
        public static int preparation_time_label_change = 0x7f0801fd;
        public static int preparation_time_label_change_order_types = 0x7f0801fe;
        public static int preparation_time_label_default = 0x7f0801ff;
        public static int preparation_time_label_default_value = 0x7f080200;
        public static int preparation_time_label_press_stop = 0x7f080201;
        public static int preparation_time_label_temp_prep_time = 0x7f080202;
        public static int preparation_time_label_temp_prep_time_value = 0x7f080203;
        public static int preparation_time_label_temporarily = 0x7f080204;
        public static int preparation_time_middle_section = 0x7f080205;
        public static int preparation_time_slider = 0x7f080206;
        public static int preparation_time_stop_button = 0x7f080207;
        public static int preparation_time_title = 0x7f080208;
        public static int preparation_time_top_section = 0x7f080209;
        public static int processingOverlay = 0x7f08020b;
        public static int progressLayout = 0x7f08020c;
        public static int radioGroupCancellationReasons = 0x7f080210;
        public static int recyclerView = 0x7f080213;
        public static int refresh_divider = 0x7f080214;
        public static int refundTitleView = 0x7f080215;
        public static int refundedLabel = 0x7f080216;
        public static int regular = 0x7f080217;
        public static int rlMainHeaderMenu = 0x7f08021e;
        public static int rv_items = 0x7f080221;
        public static int rv_menu_items = 0x7f080222;
        public static int scroll_view_fragment = 0x7f08022c;
        public static int seekbar = 0x7f080238;
        public static int semibold = 0x7f08023c;
        public static int snackbar_coordinator = 0x7f080248;
        public static int subcategory_body_main = 0x7f080261;
        public static int subtotalLabel = 0x7f080264;
        public static int swipeRefreshLayout = 0x7f080266;
        public static int tab_layout_disable_items = 0x7f080268;
        public static int tapToViewCancelledOrder = 0x7f080276;
        public static int tapToViewCustomers = 0x7f080277;
        public static int tapToViewOrders = 0x7f080278;
        public static int textDescription = 0x7f08027b;
        public static int textInputLayout = 0x7f08027d;
        public static int textTitle = 0x7f080281;
        public static int textView = 0x7f080283;
        public static int textViewApartmentInfo = 0x7f080284;
        public static int textViewBadge = 0x7f080285;
        public static int textViewBody = 0x7f080286;
        public static int textViewCashAmount = 0x7f080287;
        public static int textViewDelivererName = 0x7f080288;
        public static int textViewDeliveryAddress = 0x7f080289;
        public static int textViewDeliveryFee = 0x7f08028a;
        public static int textViewDiscount = 0x7f08028b;
        public static int textViewGroupOrderPrice = 0x7f08028c;
        public static int textViewGroupOrderTitle = 0x7f08028d;
        public static int textViewHeader = 0x7f08028e;
        public static int textViewHeaderGroupOrder = 0x7f08028f;
        public static int textViewInfo = 0x7f080290;
        public static int textViewInstruction = 0x7f080291;
        public static int textViewLatLng = 0x7f080292;
        public static int textViewLatLngTitle = 0x7f080293;
        public static int textViewMinimumOrderFee = 0x7f080294;
        public static int textViewName = 0x7f080295;
        public static int textViewNoInternet = 0x7f080296;
        public static int textViewNoOrders = 0x7f080297;
        public static int textViewNotPaidOrderInfo = 0x7f080298;
        public static int textViewOrderInfo = 0x7f080299;
        public static int textViewOrderType = 0x7f08029a;
        public static int textViewPhoneNumber = 0x7f08029b;
        public static int textViewPleaseMakeSure = 0x7f08029c;
        public static int textViewPostCode = 0x7f08029d;
        public static int textViewPostCodeTitle = 0x7f08029e;
        public static int textViewPrice = 0x7f08029f;
        public static int textViewQuantity = 0x7f0802a0;
        public static int textViewRefunded = 0x7f0802a1;
        public static int textViewSubtotal = 0x7f0802a2;
        public static int textViewTag = 0x7f0802a3;
        public static int textViewTagGroupOrder = 0x7f0802a4;
        public static int textViewTagOrderItem = 0x7f0802a5;
        public static int textViewTax = 0x7f0802a6;
        public static int textViewTime = 0x7f0802a7;
        public static int textViewTimeCreated = 0x7f0802a8;
        public static int textViewTimePickup = 0x7f0802a9;
        public static int textViewTip = 0x7f0802aa;
        public static int textViewTitle = 0x7f0802ab;
        public static int textViewTitleCancelledOrder = 0x7f0802ac;
        public static int textViewTitleComment = 0x7f0802ad;
        public static int textViewTitleCustomerArrived = 0x7f0802ae;
        public static int textViewTotal = 0x7f0802af;
        public static int textViewVatExempt = 0x7f0802b0;
        public static int text_container = 0x7f0802b1;
        public static int text_view_title = 0x7f0802b5;
        public static int tipLabel = 0x7f0802bd;
        public static int title = 0x7f0802be;
        public static int titleView = 0x7f0802c0;
        public static int toolbar = 0x7f0802c3;
        public static int tv_description = 0x7f0802d2;
        public static int tv_title = 0x7f0802d3;
        public static int vatExemptCell = 0x7f0802d9;
        public static int vatExemptLabel = 0x7f0802da;
        public static int vatLabel = 0x7f0802db;
        public static int venue_info_divider = 0x7f0802dc;

        private id() {}
    }

    public static final class layout {
        public static int activity_force_update = 0x7f0b001c;
        public static int activity_group_order = 0x7f0b001d;
        public static int activity_main = 0x7f0b001e;
        public static int activity_no_connection = 0x7f0b001f;
        public static int activity_order = 0x7f0b0020;
        public static int activity_popup = 0x7f0b0021;
        public static int activity_start = 0x7f0b0022;
        public static int discount_card_list = 0x7f0b0033;
        public static int drawer_menu_footer = 0x7f0b0034;
        public static int drawer_menu_header = 0x7f0b0035;
        public static int enable_disable_item_main = 0x7f0b0036;
        public static int enable_disable_subscreen_item = 0x7f0b0037;
        public static int fragment_available_items = 0x7f0b0038;
        public static int fragment_disableable_items = 0x7f0b0039;
        public static int fragment_error = 0x7f0b003a;
        public static int fragment_login = 0x7f0b003b;
        public static int fragment_order_list = 0x7f0b003c;
        public static int fragment_overlay = 0x7f0b003d;
        public static int fragment_regions = 0x7f0b003e;
        public static int fragment_subcategory_menu_items = 0x7f0b003f;
        public static int item_discount_cards_button = 0x7f0b0042;
        public static int item_list_button = 0x7f0b0043;
        public static int item_list_header = 0x7f0b0044;
        public static int item_list_order = 0x7f0b0045;
        public static int layout_cancel_order_dialog = 0x7f0b0046;
        public static int layout_customer_delivery_info = 0x7f0b0047;
        public static int layout_dispatch_snackbar = 0x7f0b0048;
        public static int layout_drivers_information_dialog = 0x7f0b0049;
        public static int layout_error_dialog = 0x7f0b004a;
        public static int layout_loading_overlay = 0x7f0b004b;
        public static int layout_new_orders_dialog = 0x7f0b004c;
        public static int layout_nothing_inside = 0x7f0b004d;
        public static int layout_order_delay_dialog = 0x7f0b004e;
        public static int layout_phone_number_dialog = 0x7f0b004f;
        public static int layout_refund_order_dialog = 0x7f0b0050;
        public static int layout_setup_preparation_time = 0x7f0b0051;
        public static int layout_snackbar = 0x7f0b0052;
        public static int layout_stop_preparation_time = 0x7f0b0053;
        public static int menu_item = 0x7f0b0067;
        public static int modal_send_to_dispatch = 0x7f0b0068;
        public static int modal_time_selection = 0x7f0b0069;
        public static int progress_custom_layout = 0x7f0b0090;
        public static int test_dispatch = 0x7f0b0095;
        public static int view_comment_raw = 0x7f0b0096;
        public static int view_disableable_header = 0x7f0b0097;
        public static int view_group_orders_main_item = 0x7f0b0098;
        public static int view_group_orders_number = 0x7f0b0099;
        public static int view_info_row = 0x7f0b009a;
        public static int view_item_discount_card = 0x7f0b009b;
        public static int view_item_region = 0x7f0b009c;
        public static int view_item_row = 0x7f0b009d;
        public static int view_pl_mod_row = 0x7f0b009e;
        public static int view_preparation_time = 0x7f0b009f;
        public static int view_slider_default = 0x7f0b00a0;
        public static int view_status_row = 0x7f0b00a1;
        public static int view_subtotal_row = 0x7f0b00a2;
        public static int view_total_row = 0x7f0b00a3;

        private layout() {}
    }

    public static final class menu {
        public static int group_order_activity_menu = 0x7f0d0000;
        public static int order_activity_menu = 0x7f0d0001;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_foreground = 0x7f0e0001;
        public static int ic_launcher_round = 0x7f0e0002;

        private mipmap() {}
    }

    public static final class string {
        public static int app_lang = 0x7f11001c;
        public static int app_name = 0x7f11001d;
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f110030;
        public static int gcm_defaultSenderId = 0x7f110037;
        public static int google_api_key = 0x7f110038;
        public static int google_app_id = 0x7f110039;
        public static int google_crash_reporting_api_key = 0x7f11003a;
        public static int google_storage_bucket = 0x7f11003b;
        public static int misc_bullet = 0x7f110065;
        public static int project_id = 0x7f1100a9;
        public static int version_name = 0x7f1100b1;
        public static int version_number = 0x7f1100b2;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f12000b;
        public static int ButtonLarge = 0x7f120120;
        public static int ButtonLargeError = 0x7f120121;
        public static int ButtonMedium = 0x7f120122;
        public static int CustomDialogProgress = 0x7f120126;
        public static int ErrorTextView = 0x7f120127;
        public static int HintTextView = 0x7f120128;
        public static int MenuOverflowButton = 0x7f12013d;
        public static int NewOrderDialogTheme = 0x7f12013e;
        public static int TabLayoutStyle = 0x7f12019c;
        public static int Theme_AppCompat_Translucent = 0x7f12022b;

        private style() {}
    }

    public static final class styleable {
        public static int MenuButton_buttonFont = 0x00000000;
        public static int MenuButton_style = 0x00000001;
        public static int MenuTextView_textFont = 0x00000000;
        public static int[] MenuButton;
        public static int[] MenuTextView;

        static {
            MenuButton = new int[] { 0x7f030090, 0x7f0303f9 };
            MenuTextView = new int[] { 0x7f03045e };
        }

        private styleable() {}
    }

    public static final class transition {
        public static int fade = 0x7f140000;
        public static int slide_right = 0x7f140001;

        private transition() {}
    }
}
