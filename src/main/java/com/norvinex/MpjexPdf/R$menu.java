/*
 * Integer handles for the app's five menu resources, one constant per menu name.
 */
package com.norvinex.MpjexPdf;

public final class R$menu {
    public static final int bottom_nav_menu = 2131623936;

    public static final int home_add_menu = 2131623937;

    public static final int home_more_menu = 2131623938;

    public static final int home_pdf_more_menu = 2131623939;

    public static final int pages_add_menu = 2131623940;
}
