/*
 * Plain stand-in for the ad service's SDK: the request an AdView loads.
 */
package com.google.ads;

public class AdRequest {

    boolean testing;

    public void setTesting(boolean testing) {
        this.testing = testing;
    }
}
