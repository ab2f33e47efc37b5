package com.bm.BusinessCard;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
