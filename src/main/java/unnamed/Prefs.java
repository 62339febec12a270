/*
 * Static helpers over the default SharedPreferences. init must run after AppContext.setAppContext
 * and before any get or put, since every helper uses the fields it fills. Getters log the key and
 * its default; putters save with apply, which writes to disk asynchronously.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class Prefs {

	private static SharedPreferences 		sPrefs;
	private static SharedPreferences.Editor	sEditor;

	public static void init(){
		sPrefs	=	PreferenceManager.getDefaultSharedPreferences(AppContext.appContext);
		sEditor	=	sPrefs.edit();
	}

	public static String getString(String key, String defaultValue) {
		Log.i(key, ""+defaultValue);
		return sPrefs.getString(key, defaultValue);
	}

	public static void putString(String key, String value) {
		sEditor.putString(key, value);
		sEditor.apply();
	}

	/**
	 * The int parameter is the value stored, despite its name.
	 */
	public static void putInt(String key, int defaultValue) {
		sEditor.putInt(key, defaultValue);
		sEditor.apply();
	}

    public static int getInt(String key, int defaultValue) {
        Log.i(key, ""+defaultValue);
        return sPrefs.getInt(key, defaultValue);
    }

}
