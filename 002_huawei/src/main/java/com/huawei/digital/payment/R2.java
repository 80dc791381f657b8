/*
 * Holds int resource identifiers as compile-time constants, grouped into nested classes by
 * resource kind: colors, drawables, view ids, layouts, raw files, strings and styles, plus an
 * empty group for animations. Nothing here runs; code refers to a resource as R2.ColorRes.name and
 * so on. Every field is static final int with a constant initializer, so the Java compiler copies
 * each value into every class that reads it. A changed value here does not reach already compiled
 * callers until they are rebuilt. The nested classes keep equal names apart, as welcome_bg in
 * DrawableRes and IdRes shows.
 */
package com.huawei.digital.payment;

/**
 * Final and without instance fields; the class only contains nested classes that act as separate
 * namespaces. Because every constant is a plain int, passing a value from one group where another
 * group's value is meant still compiles.
 */
public final class R2 {
   /**
    * Declares no constants, so any reference to a field of R2.AnimRes fails to compile until that
    * field is added here.
    */
   public static final class AnimRes {}

   /**
    * Fields are ordered alphabetically by name while their values are not ascending, so a value
    * has to be found by name, not by position.
    */
   public static final class ColorRes {
      public static final int dialog_button_text_color = 0x7f050006;
      /**
       * Sits beside dialog_button_text_color with a different value; the plain and hw_wallet forms
       * are two separate resources, and the caller picks one by naming it.
       */
      public static final int dialog_button_text_hw_wallet_color = 0x7f05000c;
      public static final int dialog_message_bg_color = 0x7f050005;
      public static final int dialog_message_text_color = 0x7f050004;
      public static final int dialog_message_text_hw_wallet_color = 0x7f05000b;
      public static final int dialog_nagative_button_bg_color = 0x7f050008;
      public static final int dialog_positive_button_bg_color = 0x7f050007;
      public static final int dialog_title_bg_color = 0x7f050002;
      public static final int dialog_title_notice_text_color = 0x7f050003;
      public static final int pay_result_notice_bg = 0x7f050000;
      public static final int pay_result_notice_text = 0x7f050001;
      public static final int remider_text_color = 0x7f050009;
      public static final int remider_text_hw_wallet_color = 0x7f05000a;
   }

   /**
    * Alphabetical by name. Several names form families, such as close_480l through close_1080v and
    * the selector_ entries, and each member has its own value, so code that picks one must name
    * the exact field.
    */
   public static final class DrawableRes {
      public static final int btn_normal = 0x7f020000;
      public static final int btn_push = 0x7f020001;
      public static final int cancel_white = 0x7f020002;
      public static final int cancel_white_pressed = 0x7f020003;
      public static final int checkbox = 0x7f020004;
      public static final int checkbox_hw_wallet = 0x7f020005;
      public static final int checkedbox_select = 0x7f020006;
      public static final int checkedbox_select_hw_wallet = 0x7f020007;
      public static final int close = 0x7f020008;
      /**
       * The close_ entries pair an l and a v suffix for each number, and each pair has consecutive
       * values, 0x7f020009 and 0x7f02000a here.
       */
      public static final int close_1024l = 0x7f020009;
      public static final int close_1024v = 0x7f02000a;
      public static final int close_1080l = 0x7f02000b;
      public static final int close_1080v = 0x7f02000c;
      public static final int close_480l = 0x7f02000d;
      public static final int close_480v = 0x7f02000e;
      public static final int close_600l = 0x7f02000f;
      public static final int close_600v = 0x7f020010;
      public static final int close_720l = 0x7f020011;
      public static final int close_720v = 0x7f020012;
      public static final int close_btn = 0x7f020013;
      public static final int close_btn_pressed = 0x7f020014;
      public static final int dialog_bg2 = 0x7f020015;
      public static final int dialog_button_hw_wallet_bg = 0x7f020016;
      public static final int icon_error = 0x7f020017;
      public static final int icon_loading = 0x7f020018;
      public static final int loading_bg = 0x7f020019;
      public static final int nagative_button_shape = 0x7f02001a;
      public static final int native_bg = 0x7f02001b;
      public static final int pause_btn = 0x7f02001c;
      public static final int pause_btn_click = 0x7f02001d;
      public static final int payment_successful = 0x7f02001e;
      public static final int position_button_shape = 0x7f02001f;
      public static final int progress_medium = 0x7f020020;
      public static final int selector_checkbox_bg = 0x7f020021;
      public static final int selector_checkbox_bg_hw_wallet = 0x7f020022;
      public static final int selector_close_btn = 0x7f020023;
      public static final int selector_pause_btn = 0x7f020024;
      public static final int selector_white_btn = 0x7f020025;
      public static final int update_bg = 0x7f020026;
      public static final int webview_bg = 0x7f020027;
      public static final int webview_bg_hw_wallet = 0x7f020028;
      /**
       * A field named welcome_bg also exists in IdRes with another value; the enclosing class name
       * decides which one is read.
       */
      public static final int welcome_bg = 0x7f020029;
      public static final int welcome_bg_land = 0x7f02002a;
   }

   /**
    * The last five fields break the alphabetical order (upgrade_title follows welcome_bg), so
    * scanning by position can miss an entry.
    */
   public static final class IdRes {
      public static final int cancel_btn = 0x7f080003;
      /**
       * The _remider ids pair with plain ones, such as cancel_btn and cancel_btn_remider, each
       * with its own value, so the two forms are looked up separately.
       */
      public static final int cancel_btn_remider = 0x7f08000a;
      public static final int choice = 0x7f080014;
      public static final int contentView = 0x7f080005;
      public static final int contentView_remider = 0x7f08000c;
      public static final int dialog_button_logout_cancel = 0x7f080015;
      public static final int dialog_button_logout_ok = 0x7f080016;
      public static final int dialog_iv_cancel = 0x7f080013;
      public static final int dialog_progress = 0x7f080018;
      public static final int dialog_tv_title = 0x7f080012;
      public static final int download_btn_remider = 0x7f08000b;
      public static final int error_title_bar = 0x7f080020;
      public static final int input = 0x7f08001d;
      public static final int iv_close = 0x7f080024;
      public static final int iv_error = 0x7f080022;
      public static final int iv_payresult = 0x7f080019;
      public static final int layout_upgrade_btn = 0x7f080002;
      public static final int layout_upgrade_btn_remider = 0x7f080009;
      public static final int ll_center = 0x7f080021;
      public static final int loginwebview = 0x7f08001e;
      public static final int mwebview = 0x7f080025;
      public static final int not_remider = 0x7f08000e;
      public static final int not_remider_text = 0x7f08000f;
      public static final int restart_btn = 0x7f080004;
      public static final int rl_error = 0x7f08001f;
      public static final int rl_loading = 0x7f080023;
      public static final int title = 0x7f080011;
      public static final int title_layout = 0x7f080000;
      public static final int title_layout_remider = 0x7f080007;
      public static final int tv_dialog_message = 0x7f080017;
      public static final int tx_payresult = 0x7f08001a;
      public static final int web_all = 0x7f08001b;
      public static final int web_main = 0x7f08001c;
      /**
       * Same name as DrawableRes.welcome_bg but a different value (0x7f080010 here against
       * 0x7f020029 there). Since both are plain int, passing one where the other is meant compiles
       * and selects another resource.
       */
      public static final int welcome_bg = 0x7f080010;
      public static final int upgrade_title = 0x7f080001;
      public static final int upgrade_content_remider = 0x7f08000d;
      public static final int upgrade_content = 0x7f080006;
      public static final int upgrade_title_remider = 0x7f080008;
   }

   /**
    * Many names come in four forms, plain, _land, _hw_wallet and _hw_wallet_land, as
    * activity_forced_upgrade shows, each with its own value, so the caller picks the field for the
    * form it wants.
    */
   public static final class LayoutRes {
      public static final int activity_forced_upgrade = 0x7f030000;
      public static final int activity_forced_upgrade_hw_wallet = 0x7f030001;
      public static final int activity_forced_upgrade_hw_wallet_land = 0x7f030002;
      public static final int activity_forced_upgrade_land = 0x7f030003;
      public static final int activity_remider_upgrade = 0x7f030004;
      public static final int activity_remider_upgrade_hw_wallet = 0x7f030005;
      public static final int activity_remider_upgrade_hw_wallet_land = 0x7f030006;
      public static final int activity_remider_upgrade_land = 0x7f030007;
      public static final int activity_welcome = 0x7f030008;
      public static final int activity_welcome_land = 0x7f030009;
      public static final int dialog_common_hw_wallet_layout = 0x7f03000a;
      public static final int dialog_common_layout = 0x7f03000b;
      /**
       * Here hw_wallet follows layout, while dialog_common_hw_wallet_layout puts it before; names
       * in this group follow no single suffix order and must be copied exactly.
       */
      public static final int dialog_common_layout_hw_wallet_land = 0x7f03000c;
      public static final int dialog_common_layout_land = 0x7f03000d;
      public static final int loading_progress_dialog = 0x7f03000e;
      public static final int pay_result_dialog_layout = 0x7f03000f;
      public static final int pay_result_dialog_layout_land = 0x7f030010;
      public static final int pay_webview = 0x7f030011;
      public static final int pay_webview_hw_wallet = 0x7f030012;
      public static final int pay_webview_hw_wallet_land = 0x7f030013;
      public static final int pay_webview_land = 0x7f030014;
      public static final int titlebar = 0x7f030015;
      public static final int webviewloadservice = 0x7f030016;
   }

   /**
    * Three raw files with consecutive values in declaration order.
    */
   public static final class RawRes {
      public static final int config = 0x7f040000;
      public static final int debugconfig = 0x7f040001;
      public static final int edataconfig = 0x7f040002;
   }

   /**
    * Alphabetical by name except app_name, which comes first. Payment reads strings of the same
    * names, such as errormessage_required_param_empty, through R.string rather than through this
    * class.
    */
   public static final class StringRes {
      public static final int app_name = 0x7f060000;
      public static final int dialog_button_cancel = 0x7f060011;
      public static final int errormessage_get_res_failed = 0x7f060013;
      public static final int errormessage_get_system_info_failed = 0x7f060021;
      public static final int errormessage_get_url_failed = 0x7f060017;
      public static final int errormessage_init_failed = 0x7f060018;
      public static final int errormessage_init_sdk_by_errorcode_408 = 0x7f06001c;
      public static final int errormessage_interface_failed_by_network_error = 0x7f06001b;
      public static final int errormessage_need_force_update = 0x7f06001f;
      public static final int errormessage_on_received_ssl_error = 0x7f06001d;
      public static final int errormessage_open_webview_timeout = 0x7f06001e;
      public static final int errormessage_query_pay_result_failed = 0x7f060014;
      public static final int errormessage_refresh_authtoken_faild = 0x7f060015;
      public static final int errormessage_reinit_failed = 0x7f060016;
      public static final int errormessage_reinit_sdk_failed = 0x7f060019;
      public static final int errormessage_required_param_empty = 0x7f060012;
      public static final int errormessage_uninit = 0x7f060020;
      public static final int errormessage_validate_price_point_failed = 0x7f06001a;
      public static final int notice_nagative_button_cancel = 0x7f060007;
      public static final int notice_nagative_button_text = 0x7f060006;
      public static final int notice_payment_sendsms_text = 0x7f060008;
      public static final int notice_payment_webview_open_error = 0x7f06000b;
      public static final int notice_positive_button_ok = 0x7f060005;
      public static final int notice_positive_button_text = 0x7f060004;
      public static final int payment_notice_content_text_cancel = 0x7f060003;
      public static final int payment_notice_text_success = 0x7f060001;
      public static final int payment_notice_title_text_cancel = 0x7f060002;
      public static final int payment_number_hint = 0x7f060009;
      public static final int payment_password_hint = 0x7f06000d;
      public static final int payment_verification_hint = 0x7f06000a;
      public static final int payment_webview_loading = 0x7f06000c;
      public static final int tv_dialog_do_upgrade = 0x7f06000e;
      public static final int tv_force_update_restart = 0x7f060010;
      public static final int tv_force_update_tip = 0x7f06000f;
   }

   /**
    * Style and dimension identifiers share this one group, ordered by name with capitalised names
    * first.
    */
   public static final class StyleDimen {
      public static final int AppBaseTheme = 0x7f070000;
      public static final int AppTheme = 0x7f070001;
      public static final int btn_bottom_height_dimens = 0x7f07000e;
      public static final int btn_bottom_height_dimens_land = 0x7f07000f;
      public static final int btn_bottom_height_hw_wallet_dimens = 0x7f070028;
      public static final int btn_distance_layout_dimes = 0x7f07000a;
      public static final int btn_distance_layout_dimes_hw_wallet = 0x7f070025;
      public static final int btn_distance_layout_dimes_hw_wallet_land = 0x7f07002b;
      public static final int btn_distance_layout_dimes_land = 0x7f07000b;
      public static final int checkbox_style = 0x7f070022;
      public static final int common_dialog = 0x7f070003;
      public static final int delete_image_dimens_mirror_style = 0x7f070012;
      public static final int delete_image_dimens_mirror_style_land = 0x7f070013;
      public static final int delete_image_dimens_style = 0x7f070010;
      public static final int delete_image_dimens_style_land = 0x7f070011;
      public static final int noremider_position_hw_wallet_style = 0x7f070029;
      public static final int noremider_position_style = 0x7f070016;
      public static final int noremider_position_style_hw_wallet_land = 0x7f07002c;
      public static final int noremider_position_style_hw_wallet_land_mirror = 0x7f070030;
      public static final int noremider_position_style_hw_wallet_mirror = 0x7f07002e;
      public static final int noremider_position_style_land = 0x7f070017;
      public static final int noremider_position_style_mirror = 0x7f07001e;
      public static final int noremider_position_style_mirror_land = 0x7f07001f;
      public static final int noremider_update_context_hw_wallet_style = 0x7f070027;
      /**
       * Differs from noremider_update_context_style_hw_wallet_mirror only in word order, yet the
       * two hold different values (0x7f070031 and 0x7f07002f), so mixing them up compiles and
       * selects another style.
       */
      public static final int noremider_update_context_hw_wallet_style_mirror = 0x7f070031;
      public static final int noremider_update_context_style = 0x7f07001c;
      public static final int noremider_update_context_style_hw_wallet_mirror = 0x7f07002f;
      public static final int noremider_update_context_style_land = 0x7f07001d;
      public static final int noremider_update_context_style_mirror = 0x7f070020;
      public static final int noremider_update_context_style_mirror_land = 0x7f070021;
      public static final int remider_btn_layout_dimes = 0x7f070008;
      public static final int remider_btn_layout_dimes_hw_wallet = 0x7f070024;
      public static final int remider_btn_layout_dimes_hw_wallet_land = 0x7f07002a;
      public static final int remider_btn_layout_dimes_land = 0x7f070009;
      public static final int remider_dialog_body = 0x7f070014;
      public static final int remider_dialog_body_hw_wallet = 0x7f070026;
      public static final int remider_dialog_body_land = 0x7f070015;
      public static final int remider_title = 0x7f070007;
      public static final int remider_title_hw_wallet = 0x7f070023;
      public static final int remider_title_land = 0x7f070006;
      /**
       * The _mirror and _land suffixes also combine here, and each combination has a value of its
       * own.
       */
      public static final int remider_title_mirror = 0x7f070019;
      public static final int remider_title_mirror_land = 0x7f070018;
      public static final int sdk_dialog = 0x7f070002;
      public static final int title_height_layout_dimes = 0x7f07000c;
      public static final int title_height_layout_dimes_land = 0x7f07000d;
      public static final int update_dialog_body = 0x7f07001a;
      public static final int update_dialog_body_land = 0x7f07001b;
      /**
       * web, web_land, web_hw_wallet and web_hw_wallet_land each have a separate value; the caller
       * selects the form by field name.
       */
      public static final int web = 0x7f070004;
      public static final int web_hw_wallet = 0x7f070032;
      public static final int web_hw_wallet_land = 0x7f07002d;
      public static final int web_land = 0x7f070005;
   }
}
