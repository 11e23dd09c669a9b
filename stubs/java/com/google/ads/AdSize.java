/*
 * Plain stand-in for the ad service's SDK: sizes of an ad banner, in dp.
 */
package com.google.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
