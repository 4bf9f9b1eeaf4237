/*
 * Holds int constants that identify drawable resources by ID, one per field, for use wherever an
 * Android resource lookup takes an int. Every value shares the upper 16 bits 0x7f08 and differs
 * only in the low 16 bits. In this listing, the values rise in the same order as the field names
 * sort alphabetically. The class has no methods and no state beyond these constants, and its
 * private constructor prevents instances.
 */
package com.caldetia.peko;

/**
 * Final, and its only members are static constants and a private constructor. Callers reach the
 * IDs through the class name, and no subclass can be declared to add to or shadow them.
 */
public final class R$drawable {

    /**
     * Each field is a static final int set from a literal, so it is a compile-time constant that
     * javac copies into every class that reads it. Changing a value here has no effect on already
     * compiled callers until they are rebuilt too. For example, this entry's low half is 0x0078
     * and the next entry's is 0x0079, a step of one.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080078;
    public static final int abc_action_bar_item_background_material = 0x7f080079;
    public static final int abc_btn_borderless_material = 0x7f08007a;
    public static final int abc_btn_check_material = 0x7f08007b;
    public static final int abc_btn_check_material_anim = 0x7f08007c;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08007d;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08007e;
    public static final int abc_btn_colored_material = 0x7f08007f;
    public static final int abc_btn_default_mtrl_shape = 0x7f080080;
    public static final int abc_btn_radio_material = 0x7f080081;
    public static final int abc_btn_radio_material_anim = 0x7f080082;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080083;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080084;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080085;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080086;
    public static final int abc_cab_background_internal_bg = 0x7f080087;
    public static final int abc_cab_background_top_material = 0x7f080088;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080089;
    public static final int abc_control_background_material = 0x7f08008a;
    public static final int abc_dialog_material_background = 0x7f08008b;
    public static final int abc_edit_text_material = 0x7f08008c;
    public static final int abc_ic_ab_back_material = 0x7f08008d;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08008e;
    public static final int abc_ic_clear_material = 0x7f08008f;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080090;
    public static final int abc_ic_go_search_api_material = 0x7f080091;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080092;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080093;
    public static final int abc_ic_menu_overflow_material = 0x7f080094;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080095;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080096;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080097;
    public static final int abc_ic_search_api_material = 0x7f080098;
    public static final int abc_ic_voice_search_api_material = 0x7f080099;
    public static final int abc_item_background_holo_dark = 0x7f08009a;
    public static final int abc_item_background_holo_light = 0x7f08009b;
    public static final int abc_list_divider_material = 0x7f08009c;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08009d;
    public static final int abc_list_focused_holo = 0x7f08009e;
    public static final int abc_list_longpressed_holo = 0x7f08009f;
    public static final int abc_list_pressed_holo_dark = 0x7f0800a0;
    public static final int abc_list_pressed_holo_light = 0x7f0800a1;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f0800a2;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f0800a3;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f0800a4;
    public static final int abc_list_selector_disabled_holo_light = 0x7f0800a5;
    public static final int abc_list_selector_holo_dark = 0x7f0800a6;
    public static final int abc_list_selector_holo_light = 0x7f0800a7;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0800a8;
    public static final int abc_popup_background_mtrl_mult = 0x7f0800a9;
    public static final int abc_ratingbar_indicator_material = 0x7f0800aa;
    public static final int abc_ratingbar_material = 0x7f0800ab;
    public static final int abc_ratingbar_small_material = 0x7f0800ac;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0800ad;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0800ae;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0800af;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0800b0;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f0800b1;
    public static final int abc_seekbar_thumb_material = 0x7f0800b2;
    public static final int abc_seekbar_tick_mark_material = 0x7f0800b3;
    public static final int abc_seekbar_track_material = 0x7f0800b4;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f0800b5;
    public static final int abc_spinner_textfield_background_material = 0x7f0800b6;
    /**
     * The value jumps from 0x7f0800b6 on the line above to 0x7f0800b9 here, a step of three. IDs
     * in this class are therefore not always consecutive, and code must not derive one ID from
     * another by adding a fixed offset.
     */
    public static final int abc_switch_thumb_material = 0x7f0800b9;
    public static final int abc_switch_track_mtrl_alpha = 0x7f0800ba;
    public static final int abc_tab_indicator_material = 0x7f0800bb;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f0800bc;
    public static final int abc_text_cursor_material = 0x7f0800bd;
    /**
     * Another jump, from 0x7f0800bd to 0x7f0800c1, so none of the three values in between is named
     * in this class. A lookup keyed on these constants must treat those in-between values as
     * unknown.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800c1;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f0800c2;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800c3;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800c4;
    public static final int abc_textfield_search_material = 0x7f0800c5;
    public static final int abc_vector_test = 0x7f0800c6;
    /**
     * From here to the end, the names no longer share one prefix, yet the values keep rising with
     * the alphabetical order of the names. The last entry above is 0x7f0800c6 and this one is
     * 0x7f0800cd.
     */
    public static final int avd_hide_password = 0x7f0800cd;
    public static final int avd_show_password = 0x7f0800ce;
    public static final int btn_checkbox_checked_mtrl = 0x7f0800e9;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800ea;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800eb;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800ec;
    public static final int btn_radio_off_mtrl = 0x7f0800ef;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800f0;
    public static final int btn_radio_on_mtrl = 0x7f0800f1;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800f2;
    /**
     * These five names with a common prefix take five consecutive values, 0x7f080115 through
     * 0x7f080119. Gap-free runs therefore occur alongside the skips elsewhere, and neither pattern
     * can be assumed for the whole class.
     */
    public static final int design_fab_background = 0x7f080115;
    public static final int design_ic_visibility = 0x7f080116;
    public static final int design_ic_visibility_off = 0x7f080117;
    public static final int design_password_eye = 0x7f080118;
    public static final int design_snackbar_background = 0x7f080119;
    /**
     * The largest step so far starts here. It goes from 0x7f080119 to 0x7f0801be, a difference of
     * 0xa5 (165), so the low halves span a much wider range than the count of fields in this
     * class.
     */
    public static final int ic_clock_black_24dp = 0x7f0801be;
    public static final int ic_keyboard_black_24dp = 0x7f08022a;
    public static final int ic_m3_chip_check = 0x7f080240;
    public static final int ic_m3_chip_checked_circle = 0x7f080241;
    public static final int ic_m3_chip_close = 0x7f080242;
    public static final int ic_mtrl_checked_circle = 0x7f08024e;
    public static final int ic_mtrl_chip_checked_black = 0x7f08024f;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080250;
    public static final int ic_mtrl_chip_close_circle = 0x7f080251;
    /**
     * Eight names with this prefix sit on consecutive values 0x7f080327 to 0x7f08032e. The next
     * name continues at 0x7f08032f without a break, so the run flows straight into the following
     * block.
     */
    public static final int m3_appbar_background = 0x7f080327;
    public static final int m3_popupmenu_background_overlay = 0x7f080328;
    public static final int m3_radiobutton_ripple = 0x7f080329;
    public static final int m3_selection_control_ripple = 0x7f08032a;
    public static final int m3_tabs_background = 0x7f08032b;
    public static final int m3_tabs_line_indicator = 0x7f08032c;
    public static final int m3_tabs_rounded_line_indicator = 0x7f08032d;
    public static final int m3_tabs_transparent_background = 0x7f08032e;
    public static final int material_cursor_drawable = 0x7f08032f;
    public static final int material_ic_calendar_black_24dp = 0x7f080330;
    public static final int material_ic_clear_black_24dp = 0x7f080331;
    public static final int material_ic_edit_black_24dp = 0x7f080332;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080333;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080334;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080335;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080336;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080337;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080338;
    /**
     * A run of ten consecutive values, 0x7f080386 to 0x7f08038f, starts here. It is followed by a
     * skip of one to 0x7f080391 for the entry after it.
     */
    public static final int mtrl_dialog_background = 0x7f080386;
    public static final int mtrl_dropdown_arrow = 0x7f080387;
    public static final int mtrl_ic_arrow_drop_down = 0x7f080388;
    public static final int mtrl_ic_arrow_drop_up = 0x7f080389;
    public static final int mtrl_ic_cancel = 0x7f08038a;
    public static final int mtrl_ic_error = 0x7f08038b;
    public static final int mtrl_navigation_bar_item_background = 0x7f08038c;
    public static final int mtrl_popupmenu_background = 0x7f08038d;
    public static final int mtrl_popupmenu_background_overlay = 0x7f08038e;
    public static final int mtrl_tabs_default_indicator = 0x7f08038f;
    public static final int navigation_empty_icon = 0x7f080391;
    /**
     * Twelve consecutive IDs, 0x7f080392 through 0x7f08039d, cover these names together with the
     * single name after them. Any code relying on that adjacency holds only while every constant
     * keeps its current value.
     */
    public static final int notification_action_background = 0x7f080392;
    public static final int notification_bg = 0x7f080393;
    public static final int notification_bg_low = 0x7f080394;
    public static final int notification_bg_low_normal = 0x7f080395;
    public static final int notification_bg_low_pressed = 0x7f080396;
    public static final int notification_bg_normal = 0x7f080397;
    public static final int notification_bg_normal_pressed = 0x7f080398;
    public static final int notification_icon_background = 0x7f080399;
    public static final int notification_template_icon_bg = 0x7f08039a;
    public static final int notification_template_icon_low_bg = 0x7f08039b;
    public static final int notification_tile_bg = 0x7f08039c;
    public static final int notify_panel_notification_icon_bg = 0x7f08039d;
    /**
     * The last three entries lie well past the rest, at 0x7f0803cb, 0x7f0803d6 and 0x7f0803d7.
     * Across the whole class, the low halves therefore run from 0x0078 up to 0x03d7.
     */
    public static final int test_custom_background = 0x7f0803cb;
    public static final int tooltip_frame_dark = 0x7f0803d6;
    public static final int tooltip_frame_light = 0x7f0803d7;

    /**
     * This is the only constructor and it is private, so no code outside the class can create an
     * instance. Nothing inside the class creates one either, so the fields are only ever read
     * statically.
     */
    private R$drawable() {}
}
