package com.norvinex.MpjexPdf;

/**
 * Integer handles for the app's style and theme resources, one per name, passed where a style
 * resource is expected.
 */
public final class R$style {
    public static final int AppCompatAlertDialogStyle = 2131951627;

    public static final int Custom_ActionBar = 2131951907;

    public static final int MyActionBarTitleTextStyle = 2131951928;

    public static final int ThemeOverlay_PDFMpjex_FullscreenContainer = 2131952367;

    /**
     * Values are not in declaration order here: Theme_PDFMpjex, 2131952252, is lower than the
     * ThemeOverlay entry above at 2131952367.
     */
    public static final int Theme_PDFMpjex = 2131952252;

    public static final int Widget_Theme_PDFMpjex_ButtonBar_Fullscreen = 2131952752;

    public static final int homeFileFold = 2131952753;

    public static final int homeFilePdf = 2131952754;

    public static final int theme_dialog_alert = 2131952755;
}
