/*
 * Integer handles for the two activity margin dimension resources.
 */
package com.norvinex.MpjexPdf;

public final class R$dimen {
    public static final int activity_horizontal_margin = 2131099729;

    public static final int activity_vertical_margin = 2131099730;
}
