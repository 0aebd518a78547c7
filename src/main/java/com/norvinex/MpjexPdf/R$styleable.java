package com.norvinex.MpjexPdf;

/**
 * Positions of three attributes within the FullscreenAttrs array, used as TypedArray indexes.
 */
public final class R$styleable {
    public static final int FullscreenAttrs_fullscreenBackgroundColor = 0;

    public static final int FullscreenAttrs_fullscreenTextColor = 1;

    public static final int FullscreenAttrs_linearLayoutBackground = 2;
}
