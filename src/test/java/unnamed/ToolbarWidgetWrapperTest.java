/*
 * Robolectric tests for ToolbarWidgetWrapper, which pushes title, logo, icon and navigation
 * settings to a support Toolbar according to action-bar display option flags. Each test adds a new
 * Toolbar to an AboutUs activity's content view and wraps it. The tests check what reaches the
 * Toolbar as the flags change, that setMenu installs a menu, and that the visibility animator ends
 * at the requested state.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import apps.market.yung.funk.AboutUs;

import static android.app.ActionBar.DISPLAY_HOME_AS_UP;
import static android.app.ActionBar.DISPLAY_SHOW_HOME;
import static android.app.ActionBar.DISPLAY_SHOW_TITLE;
import static android.app.ActionBar.DISPLAY_USE_LOGO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolbarWidgetWrapperTest {
    private Toolbar toolbar;
    private ToolbarWidgetWrapper wrapper;

    @Before
    public void setUp() {
        AboutUs activity = Robolectric.buildActivity(AboutUs.class).setup().get();
        toolbar = new Toolbar(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(toolbar);
        wrapper = new ToolbarWidgetWrapper(toolbar, false);
    }

    @Test
    public void titleLogoAndNavigationFollowDisplayOptions() {
        Drawable icon = new ColorDrawable(1), logo = new ColorDrawable(2), nav = new ColorDrawable(3);
        // A freshly wrapped toolbar is expected to show title, home and logo, without home-as-up.
        assertEquals(DISPLAY_SHOW_TITLE | DISPLAY_SHOW_HOME | DISPLAY_USE_LOGO, wrapper.getDisplayOptions());
        wrapper.setTitle("T");
        wrapper.setWindowTitle("W");
        wrapper.setSubtitle("S");
        wrapper.setIcon(icon);
        // With DISPLAY_USE_LOGO set and no logo yet, the icon fills the logo slot.
        assertSame(icon, toolbar.getLogo());
        wrapper.setLogo(logo);
        wrapper.setNavigationIcon(nav);
        assertEquals("T S", toolbar.getTitle() + " " + toolbar.getSubtitle());
        assertSame(logo, toolbar.getLogo());
        // DISPLAY_HOME_AS_UP is off, so the navigation icon is held back.
        assertNull(toolbar.getNavigationIcon());

        wrapper.setDisplayOptions(DISPLAY_SHOW_HOME | DISPLAY_HOME_AS_UP);
        wrapper.setSubtitle("S2");
        // Without DISPLAY_SHOW_TITLE the Toolbar gets neither text, not even the subtitle set
        // while hidden, so both print as null.
        assertEquals("null null", toolbar.getTitle() + " " + toolbar.getSubtitle());
        assertSame(icon, toolbar.getLogo());
        assertSame(nav, toolbar.getNavigationIcon());
        assertEquals("Navigate up", toolbar.getNavigationContentDescription().toString());
        wrapper.setNavigationContentDescription("Back");
        assertEquals("Back", toolbar.getNavigationContentDescription().toString());

        wrapper.setDisplayOptions(DISPLAY_SHOW_TITLE);
        // Turning the title back on restores the stored title and the subtitle set while hidden.
        assertEquals("T S2", toolbar.getTitle() + " " + toolbar.getSubtitle());
        // Turning DISPLAY_SHOW_HOME off removes the logo, and turning DISPLAY_HOME_AS_UP off
        // removes the navigation icon.
        assertNull(toolbar.getLogo());
        assertNull(toolbar.getNavigationIcon());
    }

    @Test
    public void setMenuInstallsTheMenuWithThePresenter() {
        MenuBuilder menu = new MenuBuilder(toolbar.getContext());
        menu.add("Search");
        wrapper.setMenu(menu, null);
        assertEquals("Search", toolbar.getMenu().getItem(0).getTitle());
    }

    @Test
    public void visibilityAnimatorHidesAndShowsTheToolbar() {
        wrapper.setupAnimatorToVisibility(View.GONE, 100).start();
        // Idling the main looper for a second runs the 100 ms animator to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, toolbar.getVisibility());
        wrapper.setupAnimatorToVisibility(View.VISIBLE, 100).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(1f, toolbar.getAlpha(), 0f);
    }
}
