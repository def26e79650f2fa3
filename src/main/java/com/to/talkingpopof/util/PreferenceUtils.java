/*
 * Wraps the app's default SharedPreferences in static helpers that store and read booleans, floats
 * and a language int. Each setter opens an editor, puts one value and commits it before returning.
 * Each getter falls back to the given default when the key is absent.
 */
package com.to.talkingpopof.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {
	public static String PRE_PIANO = "PIANO";
	public static String PRE_DRUM = "DRUM";

	public static void setPreference(Context context, String key, boolean value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor pre = prefs.edit();
		pre.putBoolean(key, value);
		// commit writes synchronously; its success flag is ignored.
		pre.commit();
	}

	public static boolean getBooleanByPreference(Context context,
			String key, boolean defValue) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// SharedPreferences throws ClassCastException if the key holds a value of another type.
		return prefs.getBoolean(key, defValue);
	}

	// float
	public static void setPreference(Context context, String key, float value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor pre = prefs.edit();
		pre.putFloat(key, value);
		pre.commit();
	}

	public static float getFloatByPreference(Context context, String key,
			float defValue) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getFloat(key, defValue);
	}
	
	/**
	 * Stored under the fixed key LANGUAGE; getLanguage returns 0 when nothing has been saved.
	 */
	public static void setLanguage(Context context, int language) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor pre = prefs.edit();
		pre.putInt("LANGUAGE", language);
		pre.commit();
	}
	
	public static int getLanguage(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getInt("LANGUAGE", 0); //0은 기본값
	}
}
