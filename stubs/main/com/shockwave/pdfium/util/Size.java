// Stand-in for Pdfium's com.shockwave.pdfium.util.Size (pdfium-android cannot load its native
// code on the JVM): a page size in whole pixels.
package com.shockwave.pdfium.util;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
