package com.DrateDor.TeaTimer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
