// Stand-in for Pdfium's com.shockwave.pdfium.PdfPasswordException (pdfium-android cannot load its
// native code on the JVM): the document needs a password, or the one given is wrong.
package com.shockwave.pdfium;

import java.io.IOException;

public class PdfPasswordException extends IOException {
    public PdfPasswordException(String message) {
        super(message);
    }
}
