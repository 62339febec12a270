package unnamed;

import android.content.Context;

import com.parse.ParseInstallation;

// push registration: this installation, saved with Parse
public class PushInstallation {

    // registers this installation for push
    public static void register(Context context) {
        ParseInstallation.getCurrentInstallation().saveInBackground();
    }

    // stores the user's name on the installation
    public static void saveUserName(String userName) {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("userName", userName);
        installation.saveInBackground();
    }
}
