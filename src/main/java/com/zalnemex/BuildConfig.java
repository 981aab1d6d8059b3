package com.zalnemex;

public final class BuildConfig {
    public static final String FLAVOR = "production";
}
