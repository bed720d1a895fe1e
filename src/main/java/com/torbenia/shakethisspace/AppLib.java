/*
 * Java entry points into the native "game" library, which AppActivity calls for setup, teardown,
 * touch and accelerometer input.
 */
package com.torbenia.shakethisspace;

public class AppLib {
	static {
		// Runs once on first use of the class; every native method fails if this load fails.
		System.loadLibrary("game");
	}
	public static boolean valid = true;
	public static native void init(Object activity, Object asset, String moddir, String deviceid, String devicename);
	public static native void close();
	public static native void resume(int w, int h);
	public static native void pause();
	public static native boolean step();
	public static native void touch(int action, int id, float x, float y);
	public static native void sensor(float x, float y, float z);
	public static native void enableAds(boolean enable);
}
