package com.example.kongzhifu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
