package com.elnetra.alertpopuplite;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
