/*
 * Handle of the mobile_navigation graph; R$id reuses that name with another value.
 */
package com.norvinex.MpjexPdf;

public final class R$navigation {
    public static final int mobile_navigation = 2131755008;
}
