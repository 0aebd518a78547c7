/*
 * Integer handles for the app's color resources, one constant per color name, declared in name
 * order with ascending values. Code passes them to color lookups; the numbers identify resources
 * and carry no color value themselves.
 */
package com.norvinex.MpjexPdf;

public final class R$color {
    public static final int black = 2131034145;

    public static final int black_overlay = 2131034146;

    public static final int blue = 2131034147;

    public static final int bnv_tab_item_foreground = 2131034148;

    public static final int clear = 2131034163;

    public static final int grey = 2131034210;

    public static final int light_blue_600 = 2131034213;

    public static final int light_blue_900 = 2131034214;

    public static final int light_blue_A200 = 2131034215;

    public static final int light_blue_A400 = 2131034216;

    public static final int purple_200 = 2131034882;

    public static final int purple_500 = 2131034883;

    public static final int purple_700 = 2131034884;

    public static final int teal_200 = 2131034897;

    public static final int teal_700 = 2131034898;

    public static final int white = 2131034901;
}
