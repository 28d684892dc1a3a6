package me.dordalio.shengwudashi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
