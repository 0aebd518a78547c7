/*
 * Integer handles for three XML resources: backup rules, data extraction rules and provider paths.
 */
package com.norvinex.MpjexPdf;

public final class R$xml {
    public static final int backup_rules = 2132082688;

    public static final int data_extraction_rules = 2132082689;

    public static final int provider_paths = 2132082690;
}
