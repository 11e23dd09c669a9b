package com.belsara.currency;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
