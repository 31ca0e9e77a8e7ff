package com.minobex.meiwen;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
