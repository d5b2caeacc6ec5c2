package com.evlalor.forwatsapp;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
