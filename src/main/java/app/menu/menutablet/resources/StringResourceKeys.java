/*
 * Keeps text keys as public static final String constants, grouped by blank lines into related
 * prefixes, so callers name a key by constant instead of retyping it. Each value is a compile-time
 * constant that Java copies into every class reading it, so a changed value reaches such a class
 * only when that class is recompiled. Most values are the constant name in lower case: ORDER_VAT
 * gives order_vat. The exceptions are noted beside them.
 */
package app.menu.menutablet.resources;

/**
 * Class used to store string keys
 */
public class StringResourceKeys {

    /**
     * The two NO_CONNECTION_ keys pair up only by prefix; nothing in this class links them, so a
     * caller needing both must name both.
     */
    public static final String NO_CONNECTION_NO_INTERNET = "no_connection_no_internet";
    public static final String NO_CONNECTION_PLEASE_MAKE_SURE = "no_connection_please_make_sure";
    public static final String ENABLE = "enable";
    /**
     * Unlike every other value here, this one keeps upper-case letters, so lower-casing the name
     * does not reproduce it. Case is part of the string.
     */
    public static final String DISABLED_IN_CMS = "disabled_in_CMS";
    public static final String DISABLE = "disable";
    public static final String NOTHING_INSIDE = "nothing_inside";
    public static final String OK = "ok";
    public static final String TRY_AGAIN = "try_again";
    /**
     * Declaration order carries no meaning: this BODY key comes before its TITLE partner, while
     * the ERROR_ pairs below list TITLE first.
     */
    public static final String SOMETHING_WENT_WRONG_BODY = "something_went_wrong_body";
    public static final String SOMETHING_WENT_WRONG_TITLE = "something_went_wrong_title";
    public static final String CANCEL = "cancel";
    public static final String ORDER_MARKED_READY_ARRIVE = "order_marked_ready_arrive";

    /**
     * This is one of three tab-bar keys. MODIFIERS_TAB_BAR and COMBOS_TAB_BAR are declared much
     * further down, so keys sharing a suffix are not always adjacent.
     */
    public static final String MENU_TAB_BAR = "menu_tab_bar";

    /**
     * FORCE_UPDATE_DESC is a description key separate from UPDATE_DESC. The class has no matching
     * forced title key, only UPDATE_TITLE.
     */
    public static final String UPDATE = "update";
    public static final String UPDATE_TITLE = "update_title";
    public static final String UPDATE_DESC = "update_desc";
    public static final String FORCE_UPDATE_DESC = "force_update_desc";
    /**
     * The region error pair uses a base key plus a _DESC key rather than the _TITLE/_BODY pattern
     * used by the error keys.
     */
    public static final String WRONG_REGION = "wrong_region";
    public static final String WRONG_REGION_DESC = "wrong_region_desc";

    public static final String SKIP_FOR_NOW = "skip_for_now";
    public static final String SUBMIT = "submit";

    /**
     * The six region keys share the region_ prefix, and each value is region_ plus the lower-cased
     * suffix; for example, REGION_APAC gives region_apac.
     */
    public static final String REGION_MENA = "region_mena";
    public static final String REGION_EU = "region_eu";
    public static final String REGION_US = "region_us";
    public static final String REGION_LAC = "region_lac";
    public static final String REGION_APAC = "region_apac";
    public static final String REGION_DEMO = "region_demo";

    /**
     * The four login keys share the login_ prefix and follow the lower-casing rule.
     */
    public static final String LOGIN_SET_UP = "login_set_up";
    public static final String LOGIN_ENTER_CODE = "login_enter_code";
    public static final String LOGIN_PLEASE_ENTER_CODE = "login_please_enter_code";
    public static final String LOGIN_WRONG_CODE = "login_wrong_code";

    /**
     * The two DISABLED_ keys are distinct from DISABLE, DISABLED_IN_CMS and DISABLE_FOR declared
     * elsewhere, and each has its own value.
     */
    public static final String DISABLED_UNTIL = "disabled_until";
    public static final String DISABLED_BY_POS = "disabled_by_pos";

    public static final String CONTINUE = "continue";
    public static final String INDEFINITELY = "indefinitely";
    public static final String UNTIL_THE_END_OF_THE_DAY = "until_the_end_of_the_day";
    /**
     * The value spells cancelation with one l while the name has two, so searching for the name's
     * spelling will not find the key text.
     */
    public static final String CANCELLATION_MODAL_TITLE = "cancelation_modal_title";
    /**
     * The name and value differ in wording: MINIMAL_ORDER_AMOUNT_FEE holds minimum_delivery_fee,
     * so find this key by its value, not by lower-casing the name.
     */
    public static final String MINIMAL_ORDER_AMOUNT_FEE = "minimum_delivery_fee";
    public static final String CUSTOMER_CASH_AMOUNT = "customer_cash_amount";
    public static final String ORDER_CUSTOMER_INFORMATION = "order_customer_information";
    public static final String ORDER_ARRIVED = "order_arrived";
    public static final String ORDER_CUSTOMER_ARRIVED = "order_customer_arrived";
    public static final String ORDER_DELIVERY_EXTERNALLY_CANCELED = "order_delivery_externally_canceled";

    /**
     * Each of the three drawer entries has a title key and a _DESC key. The count matches the
     * three DrawerMenuItem.Type values, but nothing here ties a pair to a Type.
     */
    public static final String DRAWER_ORDERS = "drawer_orders";
    public static final String DRAWER_ORDERS_DESC = "drawer_orders_desc";

    public static final String DRAWER_MENU_AVAILABILITY = "drawer_menu_availability";
    public static final String DRAWER_MENU_AVAILABILITY_DESC = "drawer_menu_availability_desc";

    public static final String DRAWER_DISPATCH = "drawer_dispatch";
    public static final String DRAWER_DISPATCH_DESC = "drawer_dispatch_desc";

    /**
     * Most error keys come as _TITLE/_BODY pairs: not sent to POS, not printed, cancel failed,
     * ready failed and printer offline. ERROR_PRINT, ERROR_POS and the two
     * ERROR_ORDER_NOT_SENT_TO_ keys stand alone.
     */
    public static final String ERROR_NOT_SENT_TO_POS_TITLE = "error_not_sent_to_pos_title";
    public static final String ERROR_NOT_SENT_TO_POS_BODY = "error_not_sent_to_pos_body";
    public static final String ERROR_NOT_PRINTED_TITLE = "error_not_printed_title";
    public static final String ERROR_NOT_PRINTED_BODY = "error_not_printed_body";
    public static final String ERROR_CANCEL_FAILED_TITLE = "error_cancel_failed_title";
    public static final String ERROR_CANCEL_FAILED_BODY = "error_cancel_failed_body";
    public static final String ERROR_READY_FAILED_TITLE = "error_ready_failed_title";
    public static final String ERROR_READY_FAILED_BODY = "error_ready_failed_body";
    public static final String ERROR_PRINT = "error_print";
    public static final String ERROR_POS = "error_pos";
    public static final String ERROR_ORDER_NOT_SENT_TO_POS = "error_order_not_sent_to_pos";
    public static final String ERROR_ORDER_NOT_SENT_TO_PRINTER = "error_order_not_sent_to_printer";
    public static final String ERROR_PRINTER_OFFLINE_TITLE = "error_printer_offline_title";
    public static final String ERROR_PRINTER_OFFLINE_BODY = "error_printer_offline_body";
    /**
     * The buzzer pair drops the ERROR_ prefix, and only its body key adds ERROR, so its two names
     * differ by more than the TITLE/BODY suffix.
     */
    public static final String BUZZER_NOT_RESPONDING_TITLE = "buzzer_not_responding_title";
    public static final String BUZZER_ERROR_NOT_RESPONDING_BODY = "buzzer_error_not_responding_body";

    /**
     * Printer and POS appear as parallel suffixes in several families: ORDER_INFO_, SEND_TO_ and
     * ORDER_WILL_BECOME_ACTIVE_. Each combination is its own key.
     */
    public static final String ORDER_INFO_PRINTER = "order_info_printer";
    public static final String ORDER_INFO_POS = "order_info_pos";

    /**
     * Category and subcategory dialogs each have three keys: a timed title, an until-end-of-day
     * title and a description. The SUBCATEGORY set mirrors the CATEGORY set apart from the prefix.
     */
    public static final String DISABLE_CATEGORY_TIME_TITLE_MODAL = "disable_category_time_title_modal";
    public static final String DISABLE_CATEGORY_UNTIL_END_OF_THE_DAY_TITLE_MODAL = "disable_category_until_end_of_the_day_title_modal";
    public static final String DISABLE_CATEGORY_DESCRIPTION_MODAL = "disable_category_description_modal";
    public static final String DISABLE_SUBCATEGORY_TIME_TITLE_MODAL = "disable_subcategory_time_title_modal";
    public static final String DISABLE_SUBCATEGORY_UNTIL_END_OF_THE_DAY_TITLE_MODAL = "disable_subcategory_until_end_of_the_day_title_modal";
    public static final String DISABLE_SUBCATEGORY_DESCRIPTION_MODAL = "disable_subcategory_description_modal";
    /**
     * DEFAULT_COMBOS sits in this block but lacks the DISABLE_ prefix, so grouping by blank lines
     * does not always match grouping by prefix.
     */
    public static final String DEFAULT_COMBOS = "default_combos";

    /**
     * The delay warning uses TITLE/MESSAGE rather than TITLE/BODY, which is worth noting when
     * looking up its partner by suffix.
     */
    public static final String ORDER_ALREADY_DELAYED_TITLE = "order_already_delayed_title";
    public static final String ORDER_ALREADY_DELAYED_MESSAGE = "order_already_delayed_message";
    public static final String SELECT_DURATION = "select_duration";
    public static final String FOR_HOW_LONG = "for_how_long";

    public static final String NO_ITEMS_ADDED_YET = "no_items_added_yet";

    public static final String ORDER_DELIVER_AT = "order_deliver_at";

    /**
     * The five order types share the order_type_ prefix; for example, ORDER_TYPE_DINE_IN gives
     * order_type_dine_in.
     */
    public static final String ORDER_TYPE_DINE_IN = "order_type_dine_in";
    public static final String ORDER_TYPE_TAKEOUT = "order_type_takeout";
    public static final String ORDER_TYPE_CURBSIDE = "order_type_curbside";
    public static final String ORDER_TYPE_DELIVERY = "order_type_delivery";
    public static final String ORDER_TYPE_FOODSPOT = "order_type_foodspot";

    public static final String VAT_EXEMPTION = "vat_exemption";
    /**
     * The value is just tip, so the constant name gives no hint of the stored text.
     */
    public static final String TIP_RATE = "tip";
    public static final String DISCOUNT_CARDS = "discount_cards";
    /**
     * Three DISCOUNT_CARDS keys exist: the base key, a _PERCENTAGE key, and SHOW_DISCOUNT_CARDS,
     * which takes the prefix SHOW_ instead.
     */
    public static final String DISCOUNT_CARDS_PERCENTAGE = "discount_cards_percentage";
    public static final String SHOW_DISCOUNT_CARDS = "show_discount_cards";

    public static final String DISABLE_FOR = "disable_for";

    public static final String ORDER_NUMBER = "order_number";
    public static final String ORDER_TAP_TO_VIEW = "order_tap_to_view";
    public static final String ORDER_SUCCESSFULLY_SENT_TO_DISPATCH = "order_successfully_sent_to_dispatch";
    /**
     * ORDER_CANCELED, ORDER_STATUS_CANCELED and ORDER_CANCELLED_DIALOG are three separate keys
     * with different values. Picking the wrong one still compiles.
     */
    public static final String ORDER_CANCELED = "order_canceled";
    public static final String ORDER_NOTIFICATION_PICKED_BY_COURIER = "order_notification_picked_by_courier";
    public static final String ORDER_DISCOUNT = "order_discount";
    /**
     * The three manual-order keys here are separate from MANUAL_ORDER, declared lower with the
     * tab-bar keys.
     */
    public static final String MANUAL_ORDERS_DETECTED = "manual_orders_detected";
    public static final String MANUAL_ORDER_PLEASE_ENTER_MANUALLY = "manual_order_please_enter_manually";
    public static final String MANUAL_ORDER_MARKED_AS_READY = "manual_order_marked_as_ready";

    /**
     * Minutes and hours are separate keys, so a caller choosing between them decides the unit
     * itself.
     */
    public static final String TIME_IN_MINUTES = "time_in_minutes";
    public static final String TIME_IN_HOURS = "time_in_hours";

    public static final String BUTTON_PROCESSING = "button_processing";

    public static final String MANUAL_ORDER = "manual_order";
    public static final String MODIFIERS_TAB_BAR = "modifiers_tab_bar";
    public static final String COMBOS_TAB_BAR = "combos_tab_bar";

    public static final String TODAY = "today";

    /**
     * Three phone keys exist, each with its own value: ORDER_MENU_SHOW_CUSTOMERS_PHONE and
     * ORDER_CUSTOMERS_PHONE here, and ORDER_PHONE_NUMBER below.
     */
    public static final String ORDER_MENU_SHOW_CUSTOMERS_PHONE = "order_menu_show_customers_phone";
    public static final String ORDER_CUSTOMERS_PHONE = "order_customers_phone";

    /**
     * SEND_TO_DISPATCH is a separate key from SEND_ORDER_TO_DISPATCH, declared later, even though
     * their names overlap.
     */
    public static final String SEND_TO_PRINTER = "send_to_printer";
    public static final String SEND_TO_POS = "send_to_pos";
    public static final String SEND_TO_DISPATCH = "send_to_dispatch";

    public static final String ORDER_AT = "order_at";
    public static final String ORDER_IN_MINUTES = "order_in_minutes";
    public static final String ORDER_TOTAL_NOT_PAID = "order_total_not_paid";
    public static final String ORDER_DOT_PAST_ORDER = "order_dot_past_order";

    /**
     * ORDER_MENU_ keys are spread out: three sit here, while the resend-notification and
     * delay-order keys come near the end.
     */
    public static final String ORDER_MENU_SHOW_CUSTOMERS_INFORMATION = "order_menu_show_customers_information";
    public static final String ORDER_MENU_SHOW_DRIVERS_INFORMATION = "order_menu_show_drivers_information";
    public static final String ORDER_MENU_CANCEL_ORDER = "order_menu_cancel_order";
    public static final String ORDER_PHONE_NUMBER = "order_phone_number";
    public static final String ORDER_APARTMENT_INFO = "order_apartment_info";
    public static final String ORDER_DRIVER_INFORMATION = "order_driver_information";

    public static final String REFUND_ORDER = "refund_order";
    /**
     * The value starts with notification_, not order_, and uses one l in canceled, so lower-casing
     * the name does not give this key.
     */
    public static final String ORDER_CANCELLED_DIALOG = "notification_order_canceled";
    /**
     * ORDER_WILL_BECOME_ACTIVE_ has six keys: PRINTER, POS and PLAIN, each with a _DSP twin whose
     * value just appends _dsp.
     */
    public static final String ORDER_WILL_BECOME_ACTIVE_PRINTER = "order_will_become_active_printer";
    public static final String ORDER_WILL_BECOME_ACTIVE_POS = "order_will_become_active_pos";
    public static final String ORDER_WILL_BECOME_ACTIVE_PLAIN = "order_will_become_active_plain";
    public static final String ORDER_WILL_BECOME_ACTIVE_PRINTER_DSP = "order_will_become_active_printer_dsp";
    public static final String ORDER_WILL_BECOME_ACTIVE_POS_DSP = "order_will_become_active_pos_dsp";
    public static final String ORDER_WILL_BECOME_ACTIVE_PLAIN_DSP = "order_will_become_active_plain_dsp";
    public static final String ORDER_DELIVERY_ADDRESS = "order_delivery_address";
    public static final String ORDER_DELIVERY_POSTCODE = "order_delivery_postcode";
    public static final String ORDER_DELIVERY_FEE = "order_delivery_fee";
    public static final String ORDER_SUBTOTAL = "order_subtotal";
    public static final String ORDER_DISCOUNT_CODE = "order_discount_code";
    public static final String ORDER_VAT = "order_vat";
    public static final String ORDER_TOTAL_PAID = "order_total_paid";
    public static final String ORDER_READY_FOR_PICKUP = "order_ready_for_pickup";
    public static final String ORDER_REFUNDED = "order_refunded";
    /**
     * Refund wording is spread across REFUND_ORDER, ORDER_REFUNDED, this description,
     * ORDER_WILL_BE_REFUNDED and ORDER_STATUS_REFUNDED, and each has its own value.
     */
    public static final String ORDER_REFUNDED_DESCRIPTION = "order_refunded_description";
    public static final String ORDER_WILL_BE_REFUNDED = "order_will_be_refunded";
    public static final String ORDER_FOR_TIME = "order_for_time";
    public static final String ORDER_PICKED_BY_COURIER = "order_picked_by_courier";
    public static final String ORDER_DELIVERER_NAME = "order_deliverer_name";
    public static final String ORDER_PLACED_AT = "order_placed_at";
    public static final String ORDER_INSTRUCTION = "order_instruction";
    public static final String ORDER_ASAP = "order_asap";
    /**
     * Four status keys share the order_status_ prefix here, and ORDER_STATUS_PAST_ORDERS below
     * shares it too.
     */
    public static final String ORDER_STATUS_CANCELED = "order_status_canceled";
    public static final String ORDER_STATUS_ON_HOLD = "order_status_on_hold";
    public static final String ORDER_STATUS_REFUNDED = "order_status_refunded";
    public static final String ORDER_STATUS_ACTIVE = "order_status_active";
    /**
     * Both LAT_LNG values use delivery_address_coordinates instead of the name's words, and the
     * VALUE key is the title value plus _values.
     */
    public static final String DELIVERY_DIALOG_LAT_LNG_TITLE = "delivery_address_coordinates";
    public static final String DELIVERY_DIALOG_LAT_LNG_VALUE = "delivery_address_coordinates_values";

    public static final String SEND_ORDER_TO_DISPATCH = "send_order_to_dispatch";

    /**
     * Show and hide are separate keys, so toggling text means switching between both constants.
     */
    public static final String ORDER_SHOW_PAST_ORDERS = "order_show_past_orders";
    public static final String ORDER_HIDE_PAST_ORDERS = "order_hide_past_orders";
    public static final String ORDER_STATUS_PAST_ORDERS = "order_status_past_orders";
    public static final String ORDER_NEW_ORDERS = "order_new_orders";
    public static final String GROUP_ORDERS = "group_orders";
    public static final String ORDER_LIST_NO_ORDERS = "order_list_no_orders";

    public static final String ORDER_LIST_MENU_REFRESH_SETTINGS = "order_list_menu_refresh_settings";

    /**
     * There are five PREPARATION_TIME_LAYOVER_ keys. Only the button and description have _ACTIVE_
     * variants; the title has none.
     */
    public static final String PREPARATION_TIME_LAYOVER_BUTTON = "preparation_time_layover_button";
    public static final String PREPARATION_TIME_LAYOVER_TITLE = "preparation_time_layover_title";
    public static final String PREPARATION_TIME_LAYOVER_DESCRIPTION = "preparation_time_layover_description";
    public static final String PREPARATION_TIME_LAYOVER_ACTIVE_BUTTON = "preparation_time_layover_active_button";
    public static final String PREPARATION_TIME_LAYOVER_ACTIVE_DESCRIPTION = "preparation_time_layover_active_description";

    /**
     * The four section keys split into default/temporary and active-for/active-until pairs.
     */
    public static final String SECTION_PREPARATION_TIME_DEFAULT = "section_preparation_time_default";
    public static final String SECTION_PREPARATION_TIME_TEMPORARY = "section_preparation_time_temporary";
    public static final String SECTION_PREPARATION_TIME_ACTIVE_FOR = "section_preparation_time_active_for";
    public static final String SECTION_PREPARATION_TIME_ACTIVE_UNTIL = "section_preparation_time_active_until";

    /**
     * The kiosk cancel pair uses TITLE/MESSAGE, matching the ORDER_ALREADY_DELAYED_ pair rather
     * than the ERROR_ pairs.
     */
    public static final String ORDER_KIOSK_CANCEL_TITLE = "order_kiosk_cancel_title";
    public static final String ORDER_KIOSK_CANCEL_MESSAGE = "order_kiosk_cancel_message";
    public static final String ORDER_MENU_RESEND_NOTIFICATION = "order_menu_resend_notification";
    public static final String ORDER_NOTIFICATION_SENT_TO = "order_notification_sent_to";

    /**
     * ORDER_DELAY_DIALOG_DESCRIPTION and ORDER_DELAY_DIALOG_DELAY_BUTTON share a prefix but are
     * declared apart, with two other delay keys between them.
     */
    public static final String ORDER_DELAY_DIALOG_DESCRIPTION = "order_delay_dialog_description";
    public static final String ORDER_MENU_DELAY_ORDER = "order_menu_delay_order";
    public static final String ORDER_DELAYED_FOR = "order_delayed_for";
    public static final String ORDER_DELAY_DIALOG_DELAY_BUTTON = "order_delay_dialog_delay_button";

    /**
     * This key stands alone with no title partner, unlike SOMETHING_WENT_WRONG_BODY, which has
     * SOMETHING_WENT_WRONG_TITLE.
     */
    public static final String GENERIC_ERROR_DESCRIPTION = "generic_error_description";

}
