/*
 * Integer handles for three custom attributes, one constant per attribute name.
 */
package com.norvinex.MpjexPdf;

public final class R$attr {
    public static final int fullscreenBackgroundColor = 2130903577;

    public static final int fullscreenTextColor = 2130903578;

    public static final int linearLayoutBackground = 2130903767;
}
