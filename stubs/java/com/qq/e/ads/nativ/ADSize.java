// Stand-in for GDT's ADSize: the requested width and height of a native express ad (-1/-2 = full/auto).
package com.qq.e.ads.nativ;

public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
