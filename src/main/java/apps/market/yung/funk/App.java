package apps.market.yung.funk;

import android.app.Application;

import com.parse.Parse;

import unnamed.AppContext;
import unnamed.Prefs;

// the start: the app's context and preferences, and Parse once per process
public class App extends Application {

    private static boolean parseStarted = false;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.setAppContext(this);
        Prefs.init();
        if (!parseStarted) {
            parseStarted = true;
            // the "server" setting points Parse at a server of our own, else Parse's default
            Parse.Configuration.Builder parse = new Parse.Configuration.Builder(this).applicationId(getPackageName());
            String server = Prefs.getString("server", "");
            if (!server.isEmpty()) {
                parse.server(server + "parse/");
            }
            Parse.initialize(parse.build());
        }
    }
}
