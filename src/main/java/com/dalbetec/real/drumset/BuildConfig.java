package com.dalbetec.real.drumset;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
