package com.draratro.esremote.str;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
