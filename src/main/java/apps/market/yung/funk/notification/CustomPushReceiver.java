/*
 * Turns Parse push payloads into custom notifications and decides where a tapped push leads.
 * onPushReceive parses the payload, keeps the incoming intent in pushIntent and hands the JSON to
 * handlePushData. handlePushData unpacks the nested alert object into fields on this receiver and
 * starts BitmapDownloadTask. The task fetches the icon off the main thread, then back on the main
 * thread picks either a view-URI intent or MainActivity and passes it to showNotification, which
 * copies the original push extras onto it. onPushOpen reads action and uri from the top-level
 * payload, launches the matching activity and falls back to MainActivity.
 */
package apps.market.yung.funk.notification;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import apps.market.yung.funk.MainActivity;

import com.parse.ParsePushBroadcastReceiver;

import java.io.IOException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NotificationHelper;

/**
 * Custom push broadcast receiver
 *
 */
public class CustomPushReceiver extends ParsePushBroadcastReceiver {

    private Intent pushIntent;
    private NotificationHelper notificationHelper;
    private final String logTag = CustomPushReceiver.class.getSimpleName();

    /**
     * Replaces the base handling without calling super, so the only notification shown is the one
     * built here. A payload without a parsable "com.parse.Data" object or an "alert" string is
     * logged and dropped.
     */
    @Override
    protected void onPushReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        try {
            JSONObject json = new JSONObject(intent.getExtras().getString(
                    "com.parse.Data"));
            Log.e(logTag, "Push received: " + json.getString("alert"));

            // Must be set before the download task finishes, because showNotification copies this
            // intent's extras onto the notification intent.
            this.pushIntent = intent;
            handlePushData(context, json);

        } catch (JSONException e) {
            Log.e(logTag, "Push message json exception: " + e.getMessage());
        }

    }

    @Override
    protected void onPushDismiss(Context context, Intent intent) {
        super.onPushDismiss(context, intent);
    }

    /**
     * Starting activities from a receiver needs FLAG_ACTIVITY_NEW_TASK. If "action" or "uri" is
     * missing, the JSONException is caught below and nothing is opened.
     */
    @Override
    protected void onPushOpen(Context context, Intent intent) {
        com.parse.ParseAnalytics.trackAppOpenedInBackground(intent);

        try {
            JSONObject json = new JSONObject(intent.getExtras().getString(
                    "com.parse.Data"));

            Log.i("push open==>", "" + json.getString("alert"));

            try {

                String act = "" + json.getString("action");
                String uri = "" + json.getString("uri");

                // Only the exact string "android.intent.action.VIEW" opens the URI; any other
                // action goes to MainActivity, and a URI that no app can handle also falls back to
                // it.
                if (Intent.ACTION_VIEW.equals(act)) {
                    Intent i = new Intent(act, Uri.parse(uri));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else {
                    Intent i = new Intent(context, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                }
            } catch (android.content.ActivityNotFoundException anfe) {

                Intent i = new Intent(context, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);

            }
        } catch (JSONException e) {
            Log.e(logTag, "Push message json exception: " + e.getMessage());
        }
    }

    /**
     * Filled by handlePushData and read later by BitmapDownloadTask, so each push overwrites the
     * previous push's values.
     */
    String pushMessage, pushAction, pushUri, pushIconUrl, pushSummary,
            pushTitle;
    Bitmap iconBitmap;
    JSONObject alertJson;
    JSONObject pushData;
    Context context;

    private void handlePushData(Context context, JSONObject json) {
        try {
            Log.i("push receive==>", "" + json.getString("alert"));

            this.context = context;
            this.pushData = json;

            try {

                // The alert value is itself a JSON string, e.g. {"title":"Sale","message":"Today
                // only","action":"android.intent.action.VIEW","uri":"...","icon":"...","summary":"..."}.
                // All six keys must be present, or getString throws and no notification is shown.
                alertJson = new JSONObject("" + pushData.getString("alert"));

                pushTitle = "" + alertJson.getString("title");
                pushMessage = "" + alertJson.getString("message");
                pushAction = "" + alertJson.getString("action");
                pushUri = "" + alertJson.getString("uri");
                pushIconUrl = "" + alertJson.getString("icon");
                pushSummary = "" + alertJson.getString("summary");
                new BitmapDownloadTask().execute();

            } catch (JSONException e) {
                Log.e(logTag,
                        "Push message json exception==>" + e.getMessage());
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: " + pushData);
            }


        } catch (JSONException e) {
            Log.e(logTag, "Push message json exception==>" + e.getMessage());
        } catch (Throwable t) {
            Log.e("My App", "Could not parse malformed JSON: " + json);
        }
    }

    public class BitmapDownloadTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... params) {

            Bitmap bitmap = null;

            try {
                // A malformed icon URL or a failed download is an IOException, so the task returns
                // null and the notification is still shown, just without an image.
                URL url = new URL(pushIconUrl);

                iconBitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                bitmap = iconBitmap;

            } catch (IOException e) {
                System.out.println(e);
            }
            return bitmap;

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            showDownloadedNotification(bitmap);
        }

        protected void showDownloadedNotification(Bitmap bitmap) {

            // Both the platform action string and the literal text "Intent.ACTION_VIEW", in any
            // letter case, count as a view request.
            if (pushAction.equalsIgnoreCase("android.intent.action.VIEW")
                    || pushAction.equalsIgnoreCase("Intent.ACTION_VIEW")) {

                Log.i("1==>", "" + bitmap);
                Intent i = new Intent(pushAction, Uri.parse(pushUri));

                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                showNotification(context, pushTitle,
                        pushMessage, pushSummary,
                        bitmap, i);

            } else {

                Log.i("2==>", "" + alertJson.toString());

                Intent i = new Intent(context, MainActivity.class);

                showNotification(context, pushTitle,
                        pushMessage, pushSummary,
                        bitmap, i);

            }

        }

    }

    private void showNotification(Context context, String cTitle, String cText, String cSummary,
                                  Bitmap bitmap, Intent i) {
        notificationHelper = new NotificationHelper(context);
        // setFlags replaces the NEW_TASK flag added by the caller with NEW_TASK plus CLEAR_TASK.
        i.putExtras(pushIntent.getExtras());
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        notificationHelper.showNotification(cTitle, cText, cSummary, bitmap, i);
    }

}
