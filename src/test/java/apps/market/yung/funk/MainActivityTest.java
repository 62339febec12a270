/*
 * Robolectric tests for the main catalogue screen: its toolbar, category rows of apps, search,
 * filter dialog, error snackbars, pull to refresh and the back-button flow. Most tests call
 * start(), which builds MainActivity and waits until the main list has rows, because the catalogue
 * loads in the background. Helpers render a list row with its app strip laid out, drive the
 * toolbar search box, check which category list was opened, and read texts and drawable resource
 * ids. Started intents are read from the activity's shadow in order, each read consuming one.
 */
package apps.market.yung.funk;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import unnamed.Prefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The screen under test, set by start() or built directly by a test.
     */
    MainActivity main;

    @Test
    public void startShowsTitleStoredAvatarAndCatalogue() throws Exception {
        // A stored avatar index of 4 must show the fifth menu avatar, icon_avatar_5_menu.
        Prefs.putInt("selectedAvtar", 4);
        start();
        assertEquals("Funk Market", main.toolbar.getTitle());
        assertEquals(R.drawable.icon_avatar_5_menu, resId(main.toolbar.getNavigationIcon()));
        assertEquals("Games", text(row(0), R.id.category_name));
    }

    @Test
    public void browseShowsOneRowPerCategoryUpToTenAppsSizesBadgesAndSuggestions() throws Exception {
        start();
        // Index 2 is the ad row, which has no category_name view and so reads as null.
        String[] names = {"Games", "Tools", null, "Music", "Social"};
        assertEquals(names.length, main.mainList.getCount());
        for (int i = 0; i < names.length; i++) {
            TextView name = (TextView) row(i).findViewById(R.id.category_name);
            assertEquals(names[i], name == null ? null : name.getText().toString());
        }
        ViewGroup games = (ViewGroup) row(0).findViewById(R.id.category_list);
        // Games fills its row with ten app views, while Tools has only two apps.
        assertEquals(10, games.getChildCount());
        assertEquals(2, ((RecyclerView) row(1).findViewById(R.id.category_list)).getAdapter().getItemCount());
        View racer = games.getChildAt(0);
        // The first Games app shows its title, size and rate, and its img0 badge is the
        // ic_hot_word_new drawable.
        assertEquals("Pixel Racer 12M 4.5", text(racer, R.id.title) + " " + text(racer, R.id.size) + " " + text(racer, R.id.rate));
        assertEquals(R.drawable.ic_hot_word_new, resId(((ImageView) racer.findViewById(R.id.img0)).getDrawable()));
        // Sizes are shortened: the second app reads VWD, and the third and ninth read UND.
        assertEquals("VWD", text(games.getChildAt(1), R.id.size));
        assertEquals("UND", text(games.getChildAt(2), R.id.size));
        assertEquals("UND", text(games.getChildAt(8), R.id.size));
        AutoCompleteTextView box = (AutoCompleteTextView) main.searchView.getChildAt(0);
        // The search box offers 16 suggestions, with Snake Rush last.
        assertEquals(16, box.getAdapter().getCount());
        assertEquals("Snake Rush", box.getAdapter().getItem(15));
    }

    @Test
    public void appInRowOpensStorePageOrLaunchesInstalledApp() throws Exception {
        start();
        View racer = ((ViewGroup) row(0).findViewById(R.id.category_list)).getChildAt(0);
        racer.findViewById(R.id.download).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The app is not installed yet, so download opens its store page through a market: link.
        assertEquals("market://details?id=com.example.pixelracer", store.getDataString());
        ShadowPackageManager pm = shadowOf(main.getPackageManager());
        ComponentName app = new ComponentName("com.example.pixelracer", "com.example.pixelracer.Main");
        pm.addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher activity registered for the package makes the app count as installed, so
        // clicking the app itself starts that activity.
        pm.addIntentFilterForActivity(app, launcher);
        racer.performClick();
        assertEquals(app, shadowOf(main).getNextStartedActivity().getComponent());
        // After noStoreApp, clicking the third app and clicking its download button both open the
        // https store page, which gives the two identical intents checked below.
        Screens.noStoreApp();
        View miner = ((ViewGroup) row(0).findViewById(R.id.category_list)).getChildAt(2);
        miner.performClick();
        miner.findViewById(R.id.download).performClick();
        for (int i = 0; i < 2; i++) {
            assertEquals("https://play.google.com/store/apps/details?id=com.example.starminer", shadowOf(main).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void moreOpensThatCategorysList() throws Exception {
        start();
        // Row 3 is Music, since the ad takes index 2; its more button opens FilterListActivity for
        // Music.
        row(3).findViewById(R.id.morebtn).performClick();
        assertList("Music");
    }

    @Test
    public void searchShowsResultsBackHidesThemAndBackArrowRestoresCatalogue() throws Exception {
        start();
        search("Tools");
        // Results load in the background, so the test waits for the result list to get an adapter.
        Screens.waitFor(() -> main.searchList.getAdapter() != null);
        assertEquals("Search", main.toolbar.getTitle());
        // Searching Tools finds three apps, with Quick Torch first.
        assertEquals(3, main.searchList.getCount());
        assertEquals("Quick Torch", text(main.searchList.getAdapter().getView(0, null, main.searchList), R.id.title));
        Screens.noStoreApp();
        main.searchList.getAdapter().getView(0, null, main.searchList).findViewById(R.id.download).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.quicktorch", shadowOf(main).getNextStartedActivity().getDataString());
        // Back from the results hides the result list and shows the search view, the catalogue
        // list and the refresh layout again, under the main title.
        main.onBackPressed();
        assertEquals(View.GONE, main.searchList.getVisibility());
        assertEquals(View.VISIBLE, main.searchView.getVisibility());
        assertEquals(View.VISIBLE, main.mainList.getVisibility());
        assertEquals(View.VISIBLE, main.swipeRefresh.getVisibility());
        assertEquals("Funk Market", main.toolbar.getTitle());
        JSONArray before = MainActivity.allResults;
        // Every image button in the toolbar is clicked, the navigation arrow among them.
        for (int i = 0; i < main.toolbar.getChildCount(); i++) {
            if (main.toolbar.getChildAt(i) instanceof ImageButton) main.toolbar.getChildAt(i).performClick();
        }
        // The reload shows up as allResults being replaced by a different array object.
        Screens.waitFor(() -> MainActivity.allResults != before);
        assertEquals("Funk Market", main.toolbar.getTitle());
        // After the reload the navigation icon is icon_avatar_menu and the list has its five rows
        // again.
        assertEquals(R.drawable.icon_avatar_menu, resId(main.toolbar.getNavigationIcon()));
        assertEquals(View.VISIBLE, main.mainList.getVisibility());
        assertEquals(5, main.mainList.getCount());
    }

    @Test
    public void unmatchedSearchShowsNoAppsThenBackHidesItAndTheSearchView() throws Exception {
        start();
        search("zzz");
        View noApps = main.findViewById(R.id.noAppsFound);
        // An unmatched query shows noAppsFound and leaves the result list hidden.
        Screens.waitFor(() -> noApps.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noApps.getVisibility());
        assertEquals(View.GONE, main.searchList.getVisibility());
        // The first back hides the message and returns to the catalogue with the search view still
        // open.
        main.onBackPressed();
        assertEquals(View.GONE, noApps.getVisibility());
        assertEquals(View.VISIBLE, main.mainList.getVisibility());
        assertEquals(View.VISIBLE, main.searchView.getVisibility());
        // The second back closes the search view without the exit dialog, so no dialog has
        // appeared at all.
        main.onBackPressed();
        assertEquals(View.GONE, main.searchView.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void filterDialogListsCategoriesOpensOneAndCloses() throws Exception {
        start();
        // The filter item opens a dialog whose grid lists four categories, with Tools at index 1.
        main.toolbar.getMenu().performIdentifierAction(R.id.action_filter, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.cat_grid);
        assertEquals(4, grid.getAdapter().getCount());
        View tools = grid.getAdapter().getView(1, null, grid);
        tools.performClick();
        assertList("Tools");
        // The close image dismisses the dialog.
        dialog.findViewById(R.id.popup_closeImage).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedLoadOrSearchStopsTheSpinnerAndSnackbarTextFollowsErrorTypeAndOkDismisses() throws Exception {
        // With the server set to local port 1, the catalogue request fails with what the app
        // reports as an Internet problem.
        Prefs.putString("server", "http://127.0.0.1:1/");
        // start() is not used here, because the list never fills; the test waits for the snackbar
        // instead.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitFor(() -> main.snackbar != null);
        assertEquals("Oops!! Internet problem...", snackText());
        assertEquals(View.GONE, main.progressBar.getVisibility());
        Object catalogueError = main.snackbar;
        search("Tools");
        // The failed search shows up as a new snackbar object in place of the catalogue's error
        // snackbar.
        Screens.waitFor(() -> main.snackbar != catalogueError);
        assertEquals(View.GONE, main.progressBar.getVisibility());
        VolleyError[] errors = {new NetworkError(), new AuthFailureError(), new ServerError(), new TimeoutError(), new ParseError()};
        String[] texts = {"Internet problem", "Authentication problem", "Server Problem", "Netrwork is very poor", "Parser Problem"};
        // showErrorSnackbar chooses its text by VolleyError subtype and wraps it as "Oops!! " plus
        // the text plus "...".
        for (int i = 0; i < errors.length; i++) {
            main.showErrorSnackbar(errors[i]);
            assertEquals("Oops!! " + texts[i] + "...", snackText());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The last snackbar is still shown after two seconds of main-looper time.
        assertTrue(main.snackbar.isShown());
        main.snackbar.getView().findViewById(R.id.snackbar_action).performClick();
        // After OK is clicked, another two seconds pass before checking that the snackbar is
        // neither shown nor queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(main.snackbar.isShownOrQueued());
    }

    @Test
    public void pullToRefreshStopsRefreshing() throws Exception {
        start();
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {10, 100, 900, 900};
        for (int i = 0; i < actions.length; i++) {
            // A downward drag at x 50 from y 10 to 900, with events 10 ms apart, is far enough to
            // start a refresh.
            main.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 50, ys[i], 0));
        }
        assertTrue(main.swipeRefresh.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the spinner's move ends (a drawn frame would end it; Robolectric does not draw)
        View spinner = main.swipeRefresh.getChildAt(1);
        // The spinner is the refresh layout's second child; calling its public onAnimationEnd by
        // reflection avoids naming the spinner's class.
        spinner.getClass().getMethod("onAnimationEnd").invoke(spinner);
        assertFalse(main.swipeRefresh.isRefreshing());
    }

    @Test
    public void backShowsInterstitialThenExitDialogYesFinishesNoStays() throws Exception {
        start();
        Object ad = main.interstitialAd;
        main.onBackPressed();
        // The first back shows up as interstitialAd being replaced by a different object.
        assertNotSame(ad, main.interstitialAd);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // An exit dialog then asks "Do you want to exit ?".
        assertEquals("Do you want to exit ?", text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismissal run; No closes the dialog and leaves the screen running.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After a second back, Yes finishes the activity.
        assertTrue(main.isFinishing());
    }

    void start() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitFor(() -> main.mainList.getCount() > 0);
    }

    // a row of the main list, its apps laid out
    View row(int i) {
        // Builds the row with no view to recycle; ad rows have no category_list and are returned
        // as they are.
        View row = main.mainList.getAdapter().getView(i, null, main.mainList);
        View apps = row.findViewById(R.id.category_list);
        if (apps != null) {
            apps.measure(0, 0);
            // A RecyclerView creates its children only on layout, and 4000 by 400 pixels leaves
            // room for a full row of apps; without this step getChildCount stays 0.
            apps.layout(0, 0, 4000, 400);
        }
        return row;
    }

    /**
     * Opens the search item, types into the AutoCompleteTextView inside searchView and sends the
     * search editor action, as the keyboard's search key does.
     */
    void search(String query) {
        main.toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        AutoCompleteTextView box = (AutoCompleteTextView) main.searchView.getChildAt(0);
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Consumes the next started intent and checks that it opens FilterListActivity with the given
     * Category extra.
     */
    void assertList(String category) {
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(FilterListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(category, list.getStringExtra("Category"));
    }

    /**
     * Reads the message of the current snackbar from its text view.
     */
    String snackText() {
        return text(main.snackbar.getView(), R.id.text);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }
}
