package unnamed;

import android.content.Context;

import com.parse.ParseInstallation;

// push registration: this installation, saved with Parse
public class nw {

    // registers this installation for push
    public static void a(Context context) {
        ParseInstallation.getCurrentInstallation().saveInBackground();
    }

    // stores the user's name on the installation
    public static void a(String userName) {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("userName", userName);
        installation.saveInBackground();
    }
}
