/*
 * Robolectric tests that drive FilterListActivity, GiftActivity, AboutUs and FeedBack through
 * their views, then check titles, grid contents, toasts and started intents. The grid helper waits
 * with Screens.waitFor until the grid is filled, reads its titles and taps the first Get button.
 * The started helper then pops the intent that tap produced, and arrow presses the toolbar's
 * navigation button. Each assertion reads Robolectric's record of the latest intent or toast, so
 * it depends on the actions just before it.
 */
package apps.market.yung.funk;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.Prefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Pops the next started intent and gives its short class name, such as ".MainActivity", when
     * it names a component, else its data URI. With no intent left, the intent is null and this
     * throws.
     */
    static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getShortClassName() : i.getDataString();
    }

    /**
     * The Toolbar's navigation button is an ImageButton child, so clicking every such child
     * presses it.
     */
    static void arrow(Activity a) {
        Toolbar bar = (Toolbar) a.findViewById(R.id.tooolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
    }

    // the titles the grid shows, then a tap on the first app's Get button
    static String grid(Activity a) throws Exception {
        GridView grid = (GridView) a.findViewById(R.id.filter_grid);
        // The grid fills after its data arrives, so poll until it has a first child.
        Screens.waitFor(() -> grid.getChildCount() > 0);
        String titles = "";
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles += ((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText() + ";";
        }
        grid.getChildAt(0).findViewById(R.id.download).performClick();
        return titles;
    }

    @Test
    public void categoryListShowsItsApps() throws Exception {
        Intent in = new Intent().putExtra("Category", "Tools");
        FilterListActivity f = Robolectric.buildActivity(FilterListActivity.class, in).setup().get();
        assertEquals("Tools Apps", ((Toolbar) f.findViewById(R.id.tooolbar)).getTitle());
        assertEquals("Quick Torch;File Box;", grid(f));
        assertEquals("market://details?id=com.example.quicktorch", started(f));
        Screens.noStoreApp();
        ((GridView) f.findViewById(R.id.filter_grid)).getChildAt(0).findViewById(R.id.download).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.quicktorch", started(f));
        // The navigation button is expected to finish this screen rather than start another.
        arrow(f);
        assertTrue(f.isFinishing());
    }

    @Test
    public void categoryListThatFailsToLoadStopsItsSpinnerAndSaysSo() throws Exception {
        // Nothing listens on loopback port 1, so the load is expected to fail.
        Prefs.putString("server", "http://127.0.0.1:1/");
        FilterListActivity f = Robolectric.buildActivity(FilterListActivity.class, new Intent().putExtra("Category", "Tools")).setup().get();
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Oops!! The apps could not be loaded...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, f.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void giftListsTheFreeApps() throws Exception {
        // allResults is static and may hold an earlier test's data; clearing it makes the wait end
        // only on this load.
        MainActivity.allResults = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        Screens.waitFor(() -> MainActivity.allResults != null);
        GiftActivity g = Robolectric.buildActivity(GiftActivity.class).setup().get();
        assertEquals("Quick Torch;Star Miner;Word Hunt;Snake Rush;", grid(g));
        assertEquals("market://details?id=com.example.quicktorch", started(g));
        GridView grid = (GridView) g.findViewById(R.id.filter_grid);
        assertEquals("VWD", ((TextView) grid.getChildAt(3).findViewById(R.id.size)).getText().toString());
    }

    @Test
    public void aboutUsReturnsToMain() {
        AboutUs a = Robolectric.buildActivity(AboutUs.class).setup().get();
        arrow(a);
        assertEquals(".MainActivity", started(a));
        a.onBackPressed();
        assertEquals(".MainActivity", started(a));
    }

    @Test
    public void feedbackIsSent() {
        FeedBack f = Robolectric.buildActivity(FeedBack.class).setup().get();
        EditText text = (EditText) f.findViewById(R.id.feedback), email = (EditText) f.findViewById(R.id.feedback_email);
        text.setText("Nice");
        email.setText("me@example.com");
        f.findViewById(R.id.btn_submit).performClick();
        // Both fields are expected to be cleared after a successful submit, so their joined text
        // is empty.
        assertEquals("", text.getText().toString() + email.getText());
        assertEquals("Feedback received successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(".MainActivity", started(f));
        arrow(f);
        assertEquals(".MainActivity", started(f));
    }

    @Test
    public void feedbackChecksEachField() {
        FeedBack f = Robolectric.buildActivity(FeedBack.class).setup().get();
        EditText email = (EditText) f.findViewById(R.id.feedback_email);
        View submit = f.findViewById(R.id.btn_submit);
        submit.performClick();
        // Each click reports only the first failing check, in this order: feedback, email present,
        // email format.
        assertEquals("Please enter feedback first..", ShadowToast.getTextOfLatestToast());
        ((EditText) f.findViewById(R.id.feedback)).setText("Nice");
        submit.performClick();
        assertEquals("Please enter email first..", ShadowToast.getTextOfLatestToast());
        email.setText("bad");
        submit.performClick();
        assertEquals("Please enter Valid email Address..", ShadowToast.getTextOfLatestToast());
        assertEquals("", email.getText().toString());
        // No screen is started while validation fails.
        assertNull(shadowOf(f).getNextStartedActivity());
    }
}
