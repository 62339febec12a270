package apps.market.yung.funk;

import android.preference.PreferenceManager;

import java.io.File;

import server.StandInServer;

// the app as tests and the start command run it: the "server" setting points at the stand-in servers on loopback
public class TestApp extends App {

    public static StandInServer server;

    @Override
    public void onCreate() {
        try {
            if (server == null) {
                server = StandInServer.start(new File("stubs/server"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("server", server.url()).commit();
        super.onCreate();
    }
}
