package com.to.talkingpopof;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
