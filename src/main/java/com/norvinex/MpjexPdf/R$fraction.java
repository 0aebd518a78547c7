package com.norvinex.MpjexPdf;

/**
 * Integer handle for the one fraction resource, circle_article_aspectRatio.
 */
public final class R$fraction {
    public static final int circle_article_aspectRatio = 2131230720;
}
