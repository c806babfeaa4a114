package com.altaro.yejitong;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
