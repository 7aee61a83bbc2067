package com.melrazo.xpressmobile;

public final class BuildConfig {
}
