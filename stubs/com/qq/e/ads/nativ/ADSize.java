// Stand-in for the GDT ad SDK (com.qq.e): no ad network is reached; see adstandin.AdPlaceholder.
package com.qq.e.ads.nativ;

public final class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
