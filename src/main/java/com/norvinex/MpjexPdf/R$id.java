/*
 * Integer handles for view and navigation ids, one constant per name, declared in ASCII name order
 * (uppercase before lowercase) with ascending but non-contiguous values. MainActivity uses
 * nav_view, nav_host_fragment_activity_main and the three navigation_ ids.
 */
package com.norvinex.MpjexPdf;

public final class R$id {
    /**
     * Values jump between neighbours, for example 2131296329 here to 2131296387 for container, so
     * no id can be computed from another.
     */
    public static final int addFromFiles = 2131296329;

    public static final int container = 2131296387;

    public static final int createBlank = 2131296396;

    /**
     * The detail_bar_ and detail_pages_add_ ids form eight consecutive values, 2131296413 to
     * 2131296420.
     */
    public static final int detail_bar = 2131296413;

    public static final int detail_bar_editor = 2131296414;

    public static final int detail_bar_images = 2131296415;

    public static final int detail_bar_outline = 2131296416;

    public static final int detail_bar_share = 2131296417;

    public static final int detail_pages_add_blank = 2131296418;

    public static final int detail_pages_add_files = 2131296419;

    public static final int detail_pages_add_images = 2131296420;

    public static final int folderFilesRecyclerView = 2131296469;

    public static final int folderSwipe = 2131296470;

    /**
     * homeFilesRecyclerView through homeSwipe take consecutive values 2131296489 to 2131296496.
     */
    public static final int homeFilesRecyclerView = 2131296489;

    public static final int homeMoreCreateFold = 2131296490;

    public static final int homeMoreSelect = 2131296491;

    public static final int homePdfMoreDelete = 2131296492;

    public static final int homePdfMoreMove = 2131296493;

    public static final int homePdfMoreRename = 2131296494;

    public static final int homePdfMoreShare = 2131296495;

    public static final int homeSwipe = 2131296496;

    public static final int iv_loading = 2131296515;

    /**
     * The three listView ids are consecutive, 2131296527 to 2131296529.
     */
    public static final int listViewImages = 2131296527;

    public static final int listViewPages = 2131296528;

    public static final int listViewTools = 2131296529;

    /**
     * The m-prefixed ids from mAddPdfButton to mShareSelectButton, then main, take the consecutive
     * values 2131296534 to 2131296565.
     */
    public static final int mAddPdfButton = 2131296534;

    public static final int mAllSelectButton = 2131296535;

    public static final int mDeleteSelectButton = 2131296536;

    public static final int mExtractImagesItemImage = 2131296537;

    public static final int mExtractImagesItemSelect = 2131296538;

    public static final int mHomeItemDate = 2131296539;

    public static final int mHomeItemFoldDate = 2131296540;

    public static final int mHomeItemFoldIcon = 2131296541;

    public static final int mHomeItemFoldMore = 2131296542;

    public static final int mHomeItemFoldName = 2131296543;

    public static final int mHomeItemFolderSelect = 2131296544;

    public static final int mHomeItemIcon = 2131296545;

    public static final int mHomeItemMore = 2131296546;

    public static final int mHomeItemName = 2131296547;

    public static final int mHomeItemSelect = 2131296548;

    public static final int mImagesSelectAllButton = 2131296549;

    public static final int mPagesItemImage = 2131296550;

    public static final int mPagesItemSelect = 2131296551;

    public static final int mPagesItemTextView = 2131296552;

    public static final int mSelectBar = 2131296553;

    public static final int mSettingsClearTextView = 2131296554;

    public static final int mSettingsDeveloperTextView = 2131296555;

    public static final int mSettingsEmailTextView = 2131296556;

    public static final int mSettingsFeedbackTextView = 2131296557;

    public static final int mSettingsICPView = 2131296558;

    public static final int mSettingsPrivateTextView = 2131296559;

    public static final int mSettingsRateUsTextView = 2131296560;

    public static final int mSettingsShareTextView = 2131296561;

    public static final int mSettingsTermTextView = 2131296562;

    public static final int mSettingsVersionTextView = 2131296563;

    public static final int mShareSelectButton = 2131296564;

    public static final int main = 2131296565;

    /**
     * Same name as R$navigation.mobile_navigation but a different value, 2131296595 versus
     * 2131755008, so the class qualifier decides which resource is meant.
     */
    public static final int mobile_navigation = 2131296595;

    public static final int navBackButton = 2131296627;

    public static final int navMoreButton = 2131296628;

    public static final int navScanButton = 2131296629;

    public static final int navTitleTextView = 2131296630;

    /**
     * Passed to Navigation.findNavController in MainActivity.onCreate; the view with this id must
     * host a NavController.
     */
    public static final int nav_host_fragment_activity_main = 2131296632;

    /**
     * MainActivity searches the root's children for this id, throws a NullPointerException naming
     * it when absent, and looks it up again for bottomNav.
     */
    public static final int nav_view = 2131296634;

    /**
     * The three navigation_ values also appear as literals, in the order home, dashboard,
     * notifications, in MainActivity's top-level destination array, so both places must change
     * together.
     */
    public static final int navigation_dashboard = 2131296641;

    public static final int navigation_home = 2131296643;

    public static final int navigation_notifications = 2131296644;

    public static final int noDataTextView = 2131296648;

    public static final int page_reorder_tip = 2131296678;

    /**
     * The pages_bar ids run consecutively from 2131296679 to 2131296688, with pages_content
     * following at 2131296689.
     */
    public static final int pages_bar = 2131296679;

    public static final int pages_bar_add = 2131296680;

    public static final int pages_bar_add_blank = 2131296681;

    public static final int pages_bar_add_files = 2131296682;

    public static final int pages_bar_add_image = 2131296683;

    public static final int pages_bar_delete = 2131296684;

    public static final int pages_bar_extract = 2131296685;

    public static final int pages_bar_rotate = 2131296686;

    public static final int pages_bar_rotate_left = 2131296687;

    public static final int pages_bar_share = 2131296688;

    public static final int pages_content = 2131296689;

    public static final int pdfView = 2131296698;

    public static final int photoToPdf = 2131296701;

    public static final int rl_select_content = 2131296718;

    public static final int savePdfBtn = 2131296722;

    public static final int toolsHeaderTextView = 2131296822;

    public static final int toolsItemImage = 2131296823;

    public static final int toolsItemTextView = 2131296824;

    /**
     * tv_cancel, tv_content, tv_ok and tv_title take consecutive values 2131296839 to 2131296842.
     */
    public static final int tv_cancel = 2131296839;

    public static final int tv_content = 2131296840;

    public static final int tv_ok = 2131296841;

    public static final int tv_title = 2131296842;

    public static final int webToPdfMenu = 2131296858;

    public static final int webViewMain = 2131296859;
}
