/*
 * Integer handles for the app's drawable resources, one constant per name, declared in name order
 * with ascending values; code passes them to resource and view calls instead of file names. Icon
 * names are grouped by the prefixes ic_home_, ic_pages_, ic_tools_, ic_tab_ and ic_reader_, and
 * many end in a suffix such as _24, _30 or _30dp.
 */
package com.norvinex.MpjexPdf;

public final class R$drawable {
    public static final int baseline_arrow_back_ios_new_24 = 2131165306;

    public static final int baseline_close_24 = 2131165307;

    /**
     * Values skip here, from 2131165307 to 2131165316, so a drawable id cannot be derived from its
     * neighbour.
     */
    public static final int busy = 2131165316;

    public static final int corner_home_add_round = 2131165317;

    public static final int corner_page_item_text = 2131165318;

    public static final int ic_dashboard_black_24dp = 2131165337;

    /**
     * The fourteen ic_home_ icons take consecutive values 2131165338 to 2131165351.
     */
    public static final int ic_home_add_24 = 2131165338;

    public static final int ic_home_black_24dp = 2131165339;

    public static final int ic_home_file_check_circle_24 = 2131165340;

    public static final int ic_home_file_check_circle_outline_24 = 2131165341;

    public static final int ic_home_file_check_no_30 = 2131165342;

    public static final int ic_home_file_check_yes_30 = 2131165343;

    public static final int ic_home_file_fold_30 = 2131165344;

    public static final int ic_home_file_pdf_30 = 2131165345;

    public static final int ic_home_more_new_fold_30 = 2131165346;

    public static final int ic_home_more_select_30 = 2131165347;

    public static final int ic_home_pdf_more_30 = 2131165348;

    public static final int ic_home_pdf_more_delete_30 = 2131165349;

    public static final int ic_home_pdf_more_rename_30 = 2131165350;

    public static final int ic_home_pdf_more_share_30 = 2131165351;

    /**
     * After a skip at 2131165352 the two launcher layers take 2131165353 and 2131165354; the next
     * value jumps to 2131165362.
     */
    public static final int ic_launcher_background = 2131165353;

    public static final int ic_launcher_foreground = 2131165354;

    public static final int ic_notifications_black_24dp = 2131165362;

    /**
     * Eight ic_pages_ icons, consecutive from 2131165363 to 2131165370.
     */
    public static final int ic_pages_add_30dp = 2131165363;

    public static final int ic_pages_add_files_30dp = 2131165364;

    public static final int ic_pages_add_photo_30dp = 2131165365;

    public static final int ic_pages_delete_30dp = 2131165366;

    public static final int ic_pages_extract_30dp = 2131165367;

    public static final int ic_pages_rotate_30dp = 2131165368;

    public static final int ic_pages_rotate_left_30dp = 2131165369;

    public static final int ic_pages_share_30dp = 2131165370;

    public static final int ic_reader_list_30dp = 2131165371;

    public static final int ic_reader_search_30dp = 2131165372;

    /**
     * ic_tab_pdf starts at 2131165374, skipping 2131165373 after the ic_reader_ pair.
     */
    public static final int ic_tab_pdf = 2131165374;

    public static final int ic_tab_settings = 2131165375;

    public static final int ic_tab_tools = 2131165376;

    /**
     * Nineteen icons run consecutively from 2131165377 to 2131165395, counting
     * ic_toos_extract_pages, which sorts last because its prefix differs.
     */
    public static final int ic_tools_compress_30dp = 2131165377;

    public static final int ic_tools_create_blank = 2131165378;

    public static final int ic_tools_delete_pages_tool = 2131165379;

    public static final int ic_tools_extract_images = 2131165380;

    public static final int ic_tools_extract_pdf = 2131165381;

    public static final int ic_tools_insert_blank_page = 2131165382;

    public static final int ic_tools_insert_from_file = 2131165383;

    public static final int ic_tools_insert_from_photos = 2131165384;

    public static final int ic_tools_lock = 2131165385;

    public static final int ic_tools_maker_from_files = 2131165386;

    public static final int ic_tools_markup = 2131165387;

    public static final int ic_tools_merge_pdf = 2131165388;

    public static final int ic_tools_photo_to_pdf = 2131165389;

    public static final int ic_tools_reorder_pages = 2131165390;

    public static final int ic_tools_rotate_pages_tool = 2131165391;

    public static final int ic_tools_scan_document = 2131165392;

    public static final int ic_tools_unlock_30dp = 2131165393;

    public static final int ic_tools_web_to_pdf = 2131165394;

    public static final int ic_toos_extract_pages = 2131165395;

    /**
     * loading holds the highest value, 2131165397, after a skip at 2131165396.
     */
    public static final int loading = 2131165397;
}
