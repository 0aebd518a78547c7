/*
 * Integer handles for the app's layout resources, one per layout name, in name order with
 * ascending values.
 */
package com.norvinex.MpjexPdf;

public final class R$layout {
    public static final int activity_extract_images = 2131492892;

    public static final int activity_feedback_detail = 2131492893;

    public static final int activity_folder_detail = 2131492894;

    /**
     * Inflated by MainActivity.onCreate, which requires its root to be a ConstraintLayout and a
     * direct child, or a descendant of one, to have the id nav_view.
     */
    public static final int activity_main = 2131492895;

    public static final int activity_native_pdf_detail = 2131492896;

    public static final int activity_pdf_pages = 2131492897;

    public static final int activity_to_images = 2131492898;

    public static final int activity_web_detail = 2131492899;

    public static final int base_nav_only_title = 2131492900;

    public static final int fragment_accept_private = 2131492917;

    public static final int fragment_dashboard = 2131492918;

    public static final int fragment_home = 2131492919;

    public static final int fragment_notifications = 2131492920;

    public static final int list_extract_images_item = 2131492923;

    public static final int list_home_item = 2131492924;

    public static final int list_home_item_fold = 2131492925;

    public static final int list_pdf_pages_item = 2131492926;

    public static final int list_tools_header = 2131492927;

    public static final int list_tools_item = 2131492928;

    /**
     * window_layout jumps to 2131492999 from 2131492928 for list_tools_item.
     */
    public static final int window_layout = 2131492999;
}
