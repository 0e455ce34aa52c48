package com.jaldelix.project.lolwall;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
