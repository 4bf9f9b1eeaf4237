/*
 * Maps each named string resource to a fixed int identifier, so code can fetch the text through
 * Android's resource lookup, such as Context.getString, without hard-coding it. Every member is a
 * public static final int. Reading them needs no state and no call order. The values are distinct
 * and rise in the same alphabetical order as the names.
 */
package com.github.dhaval2404.imagepicker;

/**
 * Each initializer is a compile-time constant, so Java inlines the value into any class that reads
 * it. Editing a number here does not change callers that are already compiled until they are
 * rebuilt against this class.
 */
public final class R$string {
    /**
     * The abc_ entries cover action bar, menu shortcut, search view and share labels. They keep
     * the same prefix and order as the rest of the set.
     */
    public static final int abc_action_bar_home_description = 2131951621;
    public static final int abc_action_bar_up_description = 2131951622;
    public static final int abc_action_menu_overflow_description = 2131951623;
    public static final int abc_action_mode_done = 2131951624;
    public static final int abc_activity_chooser_view_see_all = 2131951625;
    public static final int abc_activitychooserview_choose_application = 2131951626;
    public static final int abc_capital_off = 2131951627;
    public static final int abc_capital_on = 2131951628;
    public static final int abc_menu_alt_shortcut_label = 2131951629;
    public static final int abc_menu_ctrl_shortcut_label = 2131951630;
    public static final int abc_menu_delete_shortcut_label = 2131951631;
    public static final int abc_menu_enter_shortcut_label = 2131951632;
    public static final int abc_menu_function_shortcut_label = 2131951633;
    public static final int abc_menu_meta_shortcut_label = 2131951634;
    public static final int abc_menu_shift_shortcut_label = 2131951635;
    public static final int abc_menu_space_shortcut_label = 2131951636;
    public static final int abc_menu_sym_shortcut_label = 2131951637;
    public static final int abc_prepend_shortcut_label = 2131951638;
    public static final int abc_search_hint = 2131951639;
    public static final int abc_searchview_description_clear = 2131951640;
    public static final int abc_searchview_description_query = 2131951641;
    public static final int abc_searchview_description_search = 2131951642;
    public static final int abc_searchview_description_submit = 2131951643;
    public static final int abc_searchview_description_voice = 2131951644;
    public static final int abc_shareactionprovider_share_with = 2131951645;
    public static final int abc_shareactionprovider_share_with_application = 2131951646;
    public static final int abc_toolbar_collapse_description = 2131951647;
    /**
     * From here the names cover the picker's own dialog titles, error messages and
     * permission-denied messages.
     */
    public static final int action_cancel = 2131951663;
    public static final int app_name = 2131951752;
    public static final int error_failed_pick_gallery_image = 2131952303;
    public static final int error_failed_to_compress_image = 2131952304;
    public static final int error_failed_to_create_camera_image_file = 2131952305;
    public static final int error_failed_to_crop_image = 2131952306;
    public static final int error_task_cancelled = 2131952327;
    public static final int image_picker_provider_authority_suffix = 2131952514;
    public static final int message_camera_permission_denied = 2131952747;
    public static final int message_gallery_permission_denied = 2131952749;
    public static final int permission_camera_denied = 2131953035;
    public static final int permission_camera_extended_denied = 2131953036;
    public static final int permission_gallery_denied = 2131953037;
    public static final int search_menu_title = 2131953227;
    public static final int status_bar_notification_info_overflow = 2131953383;
    public static final int title_camera = 2131953457;
    public static final int title_choose_image_provider = 2131953458;
    public static final int title_gallery = 2131953459;
    /**
     * The ucrop_ entries name labels and error texts for the crop screen. They follow the same
     * ascending order as the rest.
     */
    public static final int ucrop_error_input_data_is_absent = 2131953543;
    public static final int ucrop_label_edit_photo = 2131953544;
    public static final int ucrop_label_original = 2131953545;
    public static final int ucrop_menu_crop = 2131953546;
    public static final int ucrop_mutate_exception_hint = 2131953547;

    /**
     * The private constructor blocks instantiation, so the class only serves as a holder for its
     * static constants.
     */
    private R$string() {
    }
}
