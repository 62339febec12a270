/*
 * Robolectric tests for Parse push handling: registering the installation with the stored user
 * name, notifications built from received pushes, what opening a push starts, and logging of a
 * malformed alert. push() sends the Parse broadcast to this package with the payload in
 * com.parse.Data, then runs the main looper so the receiver gets it. Received pushes fetch their
 * icon from TestApp's server, so tests wait for the notification count to rise rather than
 * checking at once. Started activities are read from the application's shadow in order, each read
 * consuming one.
 */
package apps.market.yung.funk;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The application of the Robolectric run, used to send broadcasts and to read its notification
     * and activity shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // sends a Parse push broadcast as the system does and runs its delivery
    private void push(String action, JSONObject data) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("com.parse.Data", data.toString()));
        // Robolectric queues the broadcast on the main looper, so idling is what actually delivers
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The alert value is itself a JSON string holding title, message, action, uri, an icon URL on
     * the test server and summary, which the receiver has to parse a second time.
     */
    private JSONObject alert(String action, String uri) throws Exception {
        return new JSONObject().put("alert", new JSONObject().put("title", "Sale").put("message", "All free").put("action", action)
                .put("uri", uri).put("icon", TestApp.server.url() + "icons/x.png").put("summary", "Today").toString());
    }

    @Test
    public void startRegistersInstallationWithUserName() throws Exception {
        // The stored name must reach the installation saved on the test server.
        Prefs.putString("userName", "Ann");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Parse saves the installation on its own threads
        Screens.waitFor(() -> main.mainList.getCount() > 0 && !TestApp.server.installations().isEmpty()
                && "Ann".equals(TestApp.server.installations().get(0).optString("userName")));
        assertEquals("Ann", TestApp.server.installations().get(0).getString("userName"));
    }

    @Test
    public void receivedPushShowsNotificationWithDownloadedIcon() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The two pushes differ only in action: ACTION_VIEW here and the custom "open" below.
        push("com.parse.push.intent.RECEIVE", alert(Intent.ACTION_VIEW, "http://example.com/sale"));
        Screens.waitFor(() -> shadowOf(manager).size() == 1);
        push("com.parse.push.intent.RECEIVE", alert("open", "http://example.com/sale"));
        Screens.waitFor(() -> shadowOf(manager).size() == 2);

        Notification view = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Sale", view.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("All free", view.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Today", view.extras.getString(Notification.EXTRA_SUB_TEXT));
        // The first notification carries the title, message and summary, plus a large icon
        // downloaded from the icon URL.
        assertNotNull(view.getLargeIcon());
        Intent tap = shadowOf(view.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        // Its tap intent views the push's uri.
        assertEquals("http://example.com/sale", tap.getDataString());
        Notification other = shadowOf(manager).getAllNotifications().get(1);
        // With the action "open", the tap intent starts MainActivity instead.
        assertEquals(MainActivity.class.getName(), shadowOf(other.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void openedPushStartsUriOrMainScreen() throws Exception {
        // checkActivities makes starting an activity that nothing resolves throw, so the
        // receiver's choice depends on what the package manager can resolve.
        shadowOf(app).checkActivities(true);
        ResolveInfo web = new ResolveInfo();
        web.activityInfo = new ActivityInfo();
        web.activityInfo.packageName = "web";
        web.activityInfo.name = "web.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/sale")), web);

        push("com.parse.push.intent.OPEN", new JSONObject().put("alert", "Sale").put("action", Intent.ACTION_VIEW).put("uri", "http://example.com/sale"));
        // An ACTION_VIEW push whose uri resolves starts that view intent.
        assertEquals("http://example.com/sale", shadowOf(app).getNextStartedActivity().getDataString());
        push("com.parse.push.intent.OPEN", new JSONObject().put("alert", "Sale").put("action", Intent.ACTION_VIEW).put("uri", "nowhere://sale"));
        // When the uri resolves to nothing, MainActivity starts instead.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        push("com.parse.push.intent.OPEN", new JSONObject().put("alert", "Sale").put("action", "open").put("uri", "http://example.com/sale"));
        // Any other action also starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // No intent is left after three reads, so each push started exactly one activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void malformedAlertIsLoggedWithoutNotification() throws Exception {
        // Here alert is plain text rather than a JSON string, which the receiver reports as a JSON
        // exception.
        push("com.parse.push.intent.RECEIVE", new JSONObject().put("alert", "Sale today"));
        // the serial AsyncTask executor reaches this only after any download task the push started
        CountDownLatch drained = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        Screens.waitFor(() -> drained.getCount() == 0);

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CustomPushReceiver")) {
            // Any entry under CustomPushReceiver that starts with the JSON exception message is
            // enough to pass.
            logged |= item.msg.startsWith("Push message json exception");
        }
        assertTrue(logged);
        // The malformed push must not post any notification.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
