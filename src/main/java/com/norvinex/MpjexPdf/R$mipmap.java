/*
 * Integer handles for the four launcher icon resources: plain, round and two adaptive layers.
 */
package com.norvinex.MpjexPdf;

public final class R$mipmap {
    public static final int ic_launcher = 2131689472;

    public static final int ic_launcher_adaptive_back = 2131689473;

    public static final int ic_launcher_adaptive_fore = 2131689474;

    public static final int ic_launcher_round = 2131689475;
}
