/*
 * Stores one static Context that Prefs.init reads, so set it first.
 */
package unnamed;

import android.content.Context;

public class AppContext {

	public static Context appContext		=	null;

	public static void setAppContext(Context context) {
		appContext	=	context;
	}

}
