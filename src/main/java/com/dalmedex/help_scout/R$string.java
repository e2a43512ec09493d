/*
 * Holds one public static final int handle for each named string resource. The class is final and
 * its private constructor blocks instances, so callers can only read the constants. No method here
 * turns a handle into text; other code passes a handle to a resource lookup to get the string. The
 * values rise in the same order as the names, which are sorted alphabetically, but the values are
 * not contiguous.
 */
package com.dalmedex.help_scout;

/**
 * Because the class is final and has only a private constructor, it can be neither subclassed nor
 * instantiated. It is a namespace of constants and has no state that changes.
 */
public final class R$string {
  /**
   * Each field is a compile-time constant, so Java copies its value into every class compiled
   * against it. Changing a value here does not reach callers compiled earlier, so both sides must
   * be rebuilt together or they will point at different resources.
   */
  public static final int abc_action_bar_home_description = 0x7f0f0000;

  public static final int abc_action_bar_up_description = 0x7f0f0001;

  public static final int abc_action_menu_overflow_description = 0x7f0f0002;

  public static final int abc_action_mode_done = 0x7f0f0003;

  public static final int abc_activity_chooser_view_see_all = 0x7f0f0004;

  public static final int abc_activitychooserview_choose_application = 0x7f0f0005;

  public static final int abc_capital_off = 0x7f0f0006;

  public static final int abc_capital_on = 0x7f0f0007;

  /**
   * The font_family entries that start here hold handles to strings, not to font objects. Any code
   * that needs a font must first read the string through a resource lookup and then resolve the
   * font from that text.
   */
  public static final int abc_font_family_body_1_material = 0x7f0f0008;

  public static final int abc_font_family_body_2_material = 0x7f0f0009;

  public static final int abc_font_family_button_material = 0x7f0f000a;

  public static final int abc_font_family_caption_material = 0x7f0f000b;

  public static final int abc_font_family_display_1_material = 0x7f0f000c;

  public static final int abc_font_family_display_2_material = 0x7f0f000d;

  public static final int abc_font_family_display_3_material = 0x7f0f000e;

  public static final int abc_font_family_display_4_material = 0x7f0f000f;

  public static final int abc_font_family_headline_material = 0x7f0f0010;

  public static final int abc_font_family_menu_material = 0x7f0f0011;

  public static final int abc_font_family_subhead_material = 0x7f0f0012;

  public static final int abc_font_family_title_material = 0x7f0f0013;

  /**
   * The shortcut label handles run without a break from 0x7f0f0014 to 0x7f0f001d. That is ten
   * entries: nine key or modifier labels at 0x14 through 0x1c, and then the prepend label at 0x1d.
   */
  public static final int abc_menu_alt_shortcut_label = 0x7f0f0014;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f0f0015;

  public static final int abc_menu_delete_shortcut_label = 0x7f0f0016;

  public static final int abc_menu_enter_shortcut_label = 0x7f0f0017;

  public static final int abc_menu_function_shortcut_label = 0x7f0f0018;

  public static final int abc_menu_meta_shortcut_label = 0x7f0f0019;

  public static final int abc_menu_shift_shortcut_label = 0x7f0f001a;

  public static final int abc_menu_space_shortcut_label = 0x7f0f001b;

  public static final int abc_menu_sym_shortcut_label = 0x7f0f001c;

  public static final int abc_prepend_shortcut_label = 0x7f0f001d;

  /**
   * Six search handles follow in order: the hint at 0x7f0f001e, then the five searchview
   * descriptions at 0x1f through 0x23.
   */
  public static final int abc_search_hint = 0x7f0f001e;

  public static final int abc_searchview_description_clear = 0x7f0f001f;

  public static final int abc_searchview_description_query = 0x7f0f0020;

  public static final int abc_searchview_description_search = 0x7f0f0021;

  public static final int abc_searchview_description_submit = 0x7f0f0022;

  public static final int abc_searchview_description_voice = 0x7f0f0023;

  public static final int abc_shareactionprovider_share_with = 0x7f0f0024;

  public static final int abc_shareactionprovider_share_with_application = 0x7f0f0025;

  /**
   * This is the last constant in the abc_ run, which covers 0x7f0f0000 through 0x7f0f0026.
   */
  public static final int abc_toolbar_collapse_description = 0x7f0f0026;

  /**
   * The value jumps from 0x7f0f0026 on the previous field to 0x7f0f0028 here. Code must never
   * derive one handle by adding an offset to another, or to a position in this list.
   */
  public static final int appbar_scrolling_view_behavior = 0x7f0f0028;

  /**
   * The *_behavior names here and further down are plain string handles like the rest. The class
   * gives no link from them to any view or behavior type.
   */
  public static final int bottom_sheet_behavior = 0x7f0f0029;

  public static final int character_counter_content_description = 0x7f0f002a;

  public static final int character_counter_pattern = 0x7f0f002b;

  /**
   * Between character_counter_pattern at 0x7f0f002b and this field, the value skips by 0x19, which
   * is 25. The common_google_play_services entries that start here then run unbroken from
   * 0x7f0f0044 to 0x7f0f0052, which is fifteen handles.
   */
  public static final int common_google_play_services_enable_button = 0x7f0f0044;

  public static final int common_google_play_services_enable_text = 0x7f0f0045;

  public static final int common_google_play_services_enable_title = 0x7f0f0046;

  public static final int common_google_play_services_install_button = 0x7f0f0047;

  public static final int common_google_play_services_install_text = 0x7f0f0048;

  public static final int common_google_play_services_install_title = 0x7f0f0049;

  public static final int common_google_play_services_notification_channel_name = 0x7f0f004a;

  public static final int common_google_play_services_notification_ticker = 0x7f0f004b;

  public static final int common_google_play_services_unknown_issue = 0x7f0f004c;

  public static final int common_google_play_services_unsupported_text = 0x7f0f004d;

  public static final int common_google_play_services_update_button = 0x7f0f004e;

  public static final int common_google_play_services_update_text = 0x7f0f004f;

  public static final int common_google_play_services_update_title = 0x7f0f0050;

  public static final int common_google_play_services_updating_text = 0x7f0f0051;

  public static final int common_google_play_services_wear_update_text = 0x7f0f0052;

  /**
   * The common_ run continues at 0x7f0f0053 directly after the last common_google_play_services
   * handle at 0x52.
   */
  public static final int common_open_on_phone = 0x7f0f0053;

  public static final int common_signin_button_text = 0x7f0f0054;

  public static final int common_signin_button_text_long = 0x7f0f0055;

  /**
   * The value skips from 0x7f0f0055 on common_signin_button_text_long to 0x7f0f0057 here. The next
   * field, at 0x58, follows directly.
   */
  public static final int fab_transformation_scrim_behavior = 0x7f0f0057;

  public static final int fab_transformation_sheet_behavior = 0x7f0f0058;

  /**
   * The value skips again here, from 0x7f0f0058 to 0x7f0f005b.
   */
  public static final int fcm_fallback_notification_channel_label = 0x7f0f005b;

  /**
   * This field skips from 0x7f0f005b to 0x7f0f0062. The hs_beacon block then starts at the very
   * next value.
   */
  public static final int hide_bottom_view_on_scroll_behavior = 0x7f0f0062;

  /**
   * The hs_beacon entries run from 0x7f0f0063 to 0x7f0f00dc with no skips. That is 0xdc minus 0x63
   * plus 1, or 122 handles, and it matches the 122 fields in the block.
   */
  public static final int hs_beacon_a_few_hours = 0x7f0f0063;

  public static final int hs_beacon_a_few_mins = 0x7f0f0064;

  public static final int hs_beacon_add_attachment = 0x7f0f0065;

  public static final int hs_beacon_add_your_message_here = 0x7f0f0066;

  public static final int hs_beacon_answers = 0x7f0f0067;

  public static final int hs_beacon_article_search_empty_try_broader_term = 0x7f0f0068;

  public static final int hs_beacon_ask = 0x7f0f0069;

  public static final int hs_beacon_attachment_downloading_please_wait = 0x7f0f006a;

  public static final int hs_beacon_cant_find_any_articles = 0x7f0f006b;

  /**
   * The chat_bot entries are a sorted sub-run inside the hs_beacon block, from 0x7f0f006c to
   * 0x7f0f0073. There is no separate grouping type for them; only the shared name prefix holds
   * them together.
   */
  public static final int hs_beacon_chat_bot_agent_disconnected_message = 0x7f0f006c;

  public static final int hs_beacon_chat_bot_confirm_message = 0x7f0f006d;

  public static final int hs_beacon_chat_bot_email_prompt = 0x7f0f006e;

  public static final int hs_beacon_chat_bot_generic_error = 0x7f0f006f;

  public static final int hs_beacon_chat_bot_greet = 0x7f0f0070;

  public static final int hs_beacon_chat_bot_inactivity_prompt = 0x7f0f0071;

  public static final int hs_beacon_chat_bot_invalid_email_message = 0x7f0f0072;

  public static final int hs_beacon_chat_bot_name = 0x7f0f0073;

  public static final int hs_beacon_chat_button = 0x7f0f0074;

  public static final int hs_beacon_chat_button_description = 0x7f0f0075;

  public static final int hs_beacon_chat_connected = 0x7f0f0076;

  public static final int hs_beacon_chat_email_hint = 0x7f0f0077;

  public static final int hs_beacon_chat_end = 0x7f0f0078;

  public static final int hs_beacon_chat_end_call_out_link = 0x7f0f0079;

  public static final int hs_beacon_chat_end_callout = 0x7f0f007a;

  public static final int hs_beacon_chat_end_callout_heading = 0x7f0f007b;

  public static final int hs_beacon_chat_end_callout_message = 0x7f0f007c;

  public static final int hs_beacon_chat_end_chat_description_success = 0x7f0f007d;

  public static final int hs_beacon_chat_end_chat_description_unassigned = 0x7f0f007e;

  public static final int hs_beacon_chat_end_chat_dialog_header = 0x7f0f007f;

  public static final int hs_beacon_chat_end_chat_header_success = 0x7f0f0080;

  public static final int hs_beacon_chat_end_chat_unassigned_header = 0x7f0f0081;

  public static final int hs_beacon_chat_end_unassigned_heading = 0x7f0f0082;

  public static final int hs_beacon_chat_end_unassigned_message = 0x7f0f0083;

  public static final int hs_beacon_chat_end_waiting_heading = 0x7f0f0084;

  public static final int hs_beacon_chat_end_waiting_message = 0x7f0f0085;

  public static final int hs_beacon_chat_ended = 0x7f0f0086;

  public static final int hs_beacon_chat_ended_title = 0x7f0f0087;

  public static final int hs_beacon_chat_heading = 0x7f0f0088;

  public static final int hs_beacon_chat_message_failed = 0x7f0f0089;

  public static final int hs_beacon_chat_minimize = 0x7f0f008a;

  public static final int hs_beacon_chat_open_button = 0x7f0f008b;

  public static final int hs_beacon_chat_sub_label = 0x7f0f008c;

  public static final int hs_beacon_chat_view_conversation = 0x7f0f008d;

  public static final int hs_beacon_confirm_email_address_to_view_conversations = 0x7f0f008e;

  public static final int hs_beacon_continue_to = 0x7f0f008f;

  public static final int hs_beacon_continue_writing = 0x7f0f0090;

  public static final int hs_beacon_custom_field_date = 0x7f0f0091;

  public static final int hs_beacon_custom_fields_required = 0x7f0f0092;

  public static final int hs_beacon_discard = 0x7f0f0093;

  public static final int hs_beacon_email_address = 0x7f0f0094;

  public static final int hs_beacon_email_continue_conversation = 0x7f0f0095;

  public static final int hs_beacon_email_not_valid = 0x7f0f0096;

  public static final int hs_beacon_empty = 0x7f0f0097;

  public static final int hs_beacon_ending = 0x7f0f0098;

  /**
   * The error_ handles run from 0x7f0f0099 to 0x7f0f00a7, which is fifteen entries. Each one is a
   * separate handle, so code that picks an error message must choose the handle itself; none is
   * computed from an error code.
   */
  public static final int hs_beacon_error_article = 0x7f0f0099;

  public static final int hs_beacon_error_article_not_found = 0x7f0f009a;

  public static final int hs_beacon_error_article_search = 0x7f0f009b;

  public static final int hs_beacon_error_config = 0x7f0f009c;

  public static final int hs_beacon_error_custom_fields_required = 0x7f0f009d;

  public static final int hs_beacon_error_field_required = 0x7f0f009e;

  public static final int hs_beacon_error_loading_more = 0x7f0f009f;

  public static final int hs_beacon_error_network = 0x7f0f00a0;

  public static final int hs_beacon_error_open_activity_not_found = 0x7f0f00a1;

  public static final int hs_beacon_error_open_unknown = 0x7f0f00a2;

  public static final int hs_beacon_error_previous_message = 0x7f0f00a3;

  public static final int hs_beacon_error_sending_message = 0x7f0f00a4;

  public static final int hs_beacon_error_server = 0x7f0f00a5;

  public static final int hs_beacon_error_timeout = 0x7f0f00a6;

  public static final int hs_beacon_error_unknown = 0x7f0f00a7;

  public static final int hs_beacon_estimated_usually_response = 0x7f0f00a8;

  public static final int hs_beacon_first_a_few_questions = 0x7f0f00a9;

  public static final int hs_beacon_get_in_touch = 0x7f0f00aa;

  public static final int hs_beacon_history = 0x7f0f00ab;

  public static final int hs_beacon_home_title = 0x7f0f00ac;

  public static final int hs_beacon_just_now = 0x7f0f00ad;

  public static final int hs_beacon_last_updated = 0x7f0f00ae;

  public static final int hs_beacon_leave_blank = 0x7f0f00af;

  public static final int hs_beacon_menu_close = 0x7f0f00b0;

  public static final int hs_beacon_message = 0x7f0f00b1;

  public static final int hs_beacon_message_agent_avatar_content_description = 0x7f0f00b2;

  public static final int hs_beacon_message_attachments = 0x7f0f00b3;

  public static final int hs_beacon_message_button = 0x7f0f00b4;

  /**
   * The message_error_ handles sit together from 0x7f0f00b5 to 0x7f0f00bc, which is eight entries.
   */
  public static final int hs_beacon_message_error_attachment_email_not_valid = 0x7f0f00b5;

  public static final int hs_beacon_message_error_attachment_too_large = 0x7f0f00b6;

  public static final int hs_beacon_message_error_deleting_attachment = 0x7f0f00b7;

  public static final int hs_beacon_message_error_downloading_attachment = 0x7f0f00b8;

  public static final int hs_beacon_message_error_invalid_attachment_extension = 0x7f0f00b9;

  public static final int hs_beacon_message_error_no_results_found = 0x7f0f00ba;

  public static final int hs_beacon_message_error_too_many_files = 0x7f0f00bb;

  public static final int hs_beacon_message_error_uploading_attachment = 0x7f0f00bc;

  public static final int hs_beacon_name = 0x7f0f00bd;

  public static final int hs_beacon_next = 0x7f0f00be;

  public static final int hs_beacon_no_time_to_wait_around = 0x7f0f00bf;

  public static final int hs_beacon_nothing_found = 0x7f0f00c0;

  /**
   * Like every field here, this is an int handle. The channel id text must be read through a
   * resource lookup and not taken from this number.
   */
  public static final int hs_beacon_notification_channel_id = 0x7f0f00c1;

  public static final int hs_beacon_notification_channel_name = 0x7f0f00c2;

  public static final int hs_beacon_notification_reply_action_label = 0x7f0f00c3;

  public static final int hs_beacon_previous_messages = 0x7f0f00c4;

  public static final int hs_beacon_received = 0x7f0f00c5;

  public static final int hs_beacon_related_articles = 0x7f0f00c6;

  public static final int hs_beacon_reply = 0x7f0f00c7;

  public static final int hs_beacon_reply_sent = 0x7f0f00c8;

  public static final int hs_beacon_respond_in = 0x7f0f00c9;

  public static final int hs_beacon_respond_within_hours = 0x7f0f00ca;

  public static final int hs_beacon_response_a_day = 0x7f0f00cb;

  public static final int hs_beacon_response_a_few_hours = 0x7f0f00cc;

  public static final int hs_beacon_search = 0x7f0f00cd;

  public static final int hs_beacon_search_error_more = 0x7f0f00ce;

  public static final int hs_beacon_select_option = 0x7f0f00cf;

  public static final int hs_beacon_send = 0x7f0f00d0;

  public static final int hs_beacon_send_a_message_title = 0x7f0f00d1;

  public static final int hs_beacon_send_message = 0x7f0f00d2;

  public static final int hs_beacon_sorry_attachment_failed = 0x7f0f00d3;

  public static final int hs_beacon_subject = 0x7f0f00d4;

  public static final int hs_beacon_suggested_for_you = 0x7f0f00d5;

  public static final int hs_beacon_try_again = 0x7f0f00d6;

  public static final int hs_beacon_upload_image = 0x7f0f00d7;

  public static final int hs_beacon_view_and_update = 0x7f0f00d8;

  public static final int hs_beacon_waiting_answer = 0x7f0f00d9;

  public static final int hs_beacon_we_are_on_it = 0x7f0f00da;

  public static final int hs_beacon_what_help_with = 0x7f0f00db;

  public static final int hs_beacon_you = 0x7f0f00dc;

  /**
   * The mtrl entry at 0x7f0f00dd follows the last hs_beacon handle at 0xdc directly.
   */
  public static final int mtrl_chip_close_icon_content_description = 0x7f0f00dd;

  public static final int password_toggle_content_description = 0x7f0f00de;

  /**
   * The four path_password entries take 0x7f0f00df through 0x7f0f00e2 in order. Each is still a
   * string handle, whatever the text behind it holds.
   */
  public static final int path_password_eye = 0x7f0f00df;

  public static final int path_password_eye_mask_strike_through = 0x7f0f00e0;

  public static final int path_password_eye_mask_visible = 0x7f0f00e1;

  public static final int path_password_strike_through = 0x7f0f00e2;

  /**
   * The value skips from 0x7f0f00e2 to 0x7f0f00e4 here. This is another reason never to count
   * positions to find a handle.
   */
  public static final int search_menu_title = 0x7f0f00e4;

  /**
   * This is the highest value in the class, 0x7f0f00e5.
   */
  public static final int status_bar_notification_info_overflow = 0x7f0f00e5;

  /**
   * This constructor is never called. It exists so that no instance can be made, since every
   * member is static.
   */
  private R$string() {
  }
}
