/*
 * Integer handles for the app's string resources, one constant per name, declared in ASCII name
 * order with capitalised names first and ascending, non-contiguous values. Code passes these to
 * string lookups instead of text; the constants carry no text themselves.
 */
package com.norvinex.MpjexPdf;

public final class R$string {
    public static final int Agree = 2131886080;

    public static final int CreateEmpty = 2131886081;

    public static final int Decline = 2131886082;

    public static final int ExtractImages = 2131886083;

    public static final int Files = 2131886084;

    public static final int Images = 2131886085;

    /**
     * InsertBlankPage, InsertFromFile and InsertFromPhotos are separate resources from
     * insert_blank_page, insert_from_file and insert_from_photos (2131886167 to 2131886169); the
     * names differ only in case and underscores.
     */
    public static final int InsertBlankPage = 2131886086;

    public static final int InsertFromFile = 2131886087;

    public static final int InsertFromPhotos = 2131886088;

    public static final int Lock = 2131886089;

    public static final int Markup = 2131886090;

    public static final int NewFolder = 2131886091;

    public static final int PhotoToPdf = 2131886092;

    public static final int ReorderPages = 2131886093;

    public static final int RotatePagesTool = 2131886094;

    public static final int ScanDocument = 2131886095;

    public static final int Select = 2131886096;

    /**
     * Values jump after the capitalised group, from Select at 2131886096 to app_name at
     * 2131886125.
     */
    public static final int app_name = 2131886125;

    public static final int cancel = 2131886140;

    public static final int change_password = 2131886141;

    public static final int clear_cache = 2131886145;

    public static final int compress_pdf = 2131886147;

    public static final int delete = 2131886148;

    public static final int deletePagesTool = 2131886149;

    public static final int deselect_all = 2131886150;

    public static final int developer = 2131886152;

    public static final int enter_the_url = 2131886153;

    /**
     * extract, extractPDF and extractPages are three distinct resources; extractPDF sorts before
     * extractPages because uppercase letters precede lowercase.
     */
    public static final int extract = 2131886157;

    public static final int extractPDF = 2131886158;

    public static final int extractPages = 2131886159;

    public static final int feedback = 2131886162;

    /**
     * high_quality, lower_quality and standard_quality are three separate constants placed apart
     * by name order.
     */
    public static final int high_quality = 2131886164;

    public static final int images_selected = 2131886166;

    public static final int insert_blank_page = 2131886167;

    public static final int insert_from_file = 2131886168;

    public static final int insert_from_photos = 2131886169;

    public static final int insert_page = 2131886170;

    public static final int lower_quality = 2131886172;

    public static final int mail = 2131886189;

    public static final int make_PDF = 2131886190;

    public static final int mergePDF = 2131886213;

    public static final int merge_password_tip = 2131886214;

    public static final int minimum_2_pdf = 2131886215;

    public static final int move = 2131886216;

    public static final int navMore = 2131886279;

    public static final int navScan = 2131886280;

    public static final int new_password = 2131886283;

    /**
     * no_PDFs and no_pdfs_selected are distinct constants, since resource names are
     * case-sensitive.
     */
    public static final int no_PDFs = 2131886284;

    public static final int no_PDFs_tip = 2131886285;

    public static final int no_data = 2131886286;

    public static final int no_pdfs_selected = 2131886287;

    public static final int ok = 2131886288;

    public static final int old_password = 2131886289;

    public static final int outline = 2131886290;

    public static final int outline_empty = 2131886291;

    public static final int page_editor = 2131886292;

    public static final int page_reorder_tip = 2131886293;

    public static final int page_select = 2131886294;

    public static final int password_need = 2131886295;

    public static final int password_tip = 2131886296;

    /**
     * The value skips 2131886297 between password_tip and password_wrong.
     */
    public static final int password_wrong = 2131886298;

    public static final int password_wrong_tip = 2131886299;

    public static final int pdfEditor = 2131886304;

    public static final int pdfMaker = 2131886305;

    public static final int pdf_must_contain_one_page = 2131886306;

    public static final int pdf_to_images = 2131886307;

    /**
     * Five photo_library_ strings take the consecutive values 2131886308 to 2131886312.
     */
    public static final int photo_library_add_usage_description = 2131886308;

    public static final int photo_library_add_usage_value = 2131886309;

    public static final int photo_library_usage_description = 2131886310;

    public static final int photo_library_usage_insert_value = 2131886311;

    public static final int photo_library_usage_value = 2131886312;

    public static final int please_select = 2131886313;

    public static final int privacy_policy = 2131886314;

    public static final int rate_us = 2131886315;

    public static final int remove_password = 2131886316;

    public static final int rename = 2131886317;

    public static final int rotate = 2131886318;

    public static final int save = 2131886319;

    public static final int select_all = 2131886324;

    public static final int share = 2131886325;

    public static final int standard_quality = 2131886328;

    public static final int success_done = 2131886330;

    public static final int terms = 2131886331;

    public static final int terms_and_privacy_policy = 2131886332;

    public static final int terms_content = 2131886333;

    public static final int tip_name_not_blank = 2131886334;

    public static final int tip_name_same_folder = 2131886335;

    public static final int tip_url_not_blank = 2131886336;

    /**
     * title_home, title_dashboard and title_notifications share their suffixes with the three R$id
     * navigation_ destinations used by MainActivity.
     */
    public static final int title_dashboard = 2131886337;

    public static final int title_home = 2131886338;

    public static final int title_notifications = 2131886339;

    public static final int version = 2131886340;

    public static final int video_keys_url = 2131886341;

    public static final int webToPdf = 2131886342;
}
