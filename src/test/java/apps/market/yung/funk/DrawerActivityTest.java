/*
 * Robolectric tests for the drawer screen: choosing an avatar, editing the user name, and where
 * each button or menu entry leads. Each test builds a fresh DrawerActivity through drawer().
 * Values saved with Prefs during a test are read back by a newly built screen, which shows they
 * outlive the activity instance. Views are clicked either by id or, through click(), as the first
 * view in the window whose text matches. Started intents are read from the activity's shadow in
 * the order they were started, each read consuming one.
 */
package apps.market.yung.funk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.Prefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerActivityTest {

    DrawerActivity drawer() {
        return Robolectric.buildActivity(DrawerActivity.class).setup().get();
    }

    /**
     * Returns the resource id the view's drawable was created from, so tests compare images by
     * resource rather than by pixels.
     */
    static int shown(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * Searches the whole window for views by their visible text and clicks the first match; with
     * no match, get(0) throws IndexOutOfBoundsException.
     */
    static void click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void avatarChoiceIsStoredMarkedAndShown() throws Exception {
        DrawerActivity d = drawer();
        // Before any choice, the header shows the first avatar.
        assertEquals(R.drawable.icon_avatar_1, shown((ImageView) d.findViewById(R.id.avtar_img)));
        RecyclerView grid = (RecyclerView) d.findViewById(R.id.avtar_list);
        // Clicking the third grid child stores index 2 under selectedAvtar.
        grid.getChildAt(2).performClick();
        // Idling runs any posted updates before the marks and the header are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Prefs.getInt("selectedAvtar", 0));
        // Only the chosen item shows its mselected mark, and the first item, marked before, now
        // hides it.
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.mselected).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.mselected).getVisibility());
        // The stored index is zero-based, so index 2 shows the third image, icon_avatar_3.
        assertEquals(R.drawable.icon_avatar_3, shown((ImageView) d.findViewById(R.id.avtar_img)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A newly built main screen reads the same choice and uses the menu-sized
        // icon_avatar_3_menu as its navigation icon.
        assertEquals(R.drawable.icon_avatar_3_menu, shadowOf(main.toolbar.getNavigationIcon()).getCreatedFromResId());
        // The test then waits until the main list has loaded rows.
        Screens.waitFor(() -> main.mainList.getCount() > 0);
    }

    @Test
    public void userNameIsEditedSavedAndKept() {
        DrawerActivity d = drawer();
        TextView name = (TextView) d.findViewById(R.id.userName);
        // The header starts with MM123456789, and clicking it opens an editor pre-filled with the
        // same text.
        assertEquals("MM123456789", name.getText().toString());
        name.performClick();
        EditText edit = (EditText) d.findViewById(R.id.userNameEdit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals("MM123456789", edit.getText().toString());
        edit.setText("Zed");
        d.findViewById(R.id.saveName).performClick();
        // Saving copies the edited text back into the name view, shows that view again and stores
        // the name under userName.
        assertEquals("Zed", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("Zed", Prefs.getString("userName", ""));
        // A newly built drawer reads the stored name, so the edit persists.
        assertEquals("Zed", ((TextView) drawer().findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void buttonsGoWhereTheySay() {
        DrawerActivity d = drawer();
        d.findViewById(R.id.back).performClick();
        // The back button starts MainActivity and the gift button starts GiftActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        d.findViewById(R.id.gift).performClick();
        assertEquals(GiftActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        click(d, "Share");
        Intent chooser = shadowOf(d).getNextStartedActivity();
        // Share opens a chooser that wraps a send intent; its subject is the app name and its text
        // ends with the app's web store link.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Funk Market", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=apps.market.yung.funk"));
        click(d, "Rate us");
        // Rate us first opens the market: link for the app's package.
        assertEquals("market://details?id=apps.market.yung.funk", shadowOf(d).getNextStartedActivity().getDataString());
        Screens.noStoreApp();
        click(d, "Rate us");
        // Once Screens.noStoreApp() has run, the same entry opens the https store page for that
        // package instead.
        assertEquals("https://play.google.com/store/apps/details?id=apps.market.yung.funk", shadowOf(d).getNextStartedActivity().getDataString());
        click(d, "About us");
        assertEquals(AboutUs.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        click(d, "Feedback");
        assertEquals(FeedBack.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        d.onBackPressed();
        // Back on the drawer finishes the activity.
        assertTrue(d.isFinishing());
    }
}
