/*
 * Declares the operations a window's decor bar must provide to the code that drives it: its view
 * group and context, title, icon and logo, showing, hiding and querying the overflow menu, setting
 * the menu with its presenter callbacks, display options, embedded tabs, navigation mode, and
 * visibility along with an animator for it. The interface holds no state or behaviour of its own,
 * so each implementing class decides how every call maps onto its views.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPresenter;
import android.support.v7.widget.ScrollingTabContainerView;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A class implementing this must define every member, because none of them has a default body.
 */
public interface DecorToolbar {
    ViewGroup getViewGroup();

    Context getContext();

    boolean hasExpandedActionView();

    void collapseActionView();

    void setWindowCallback(Window.Callback windowCallback);

    void setWindowTitle(CharSequence title);

    CharSequence getTitle();

    void showProgressIndicator();

    void hideProgressIndicator();

    void setIcon(int resId);

    void setIcon(Drawable d);

    void setLogo(int resId);

    boolean showOverflowMenu();

    boolean isOverflowMenuShowing();

    boolean isOverflowMenuShowPending();

    boolean hideOverflowMenu();

    boolean canShowOverflowMenu();

    void setMenuPrepared();

    void setMenu(Menu menu, MenuPresenter.Callback cb);

    void dismissPopupMenus();

    int getDisplayOptions();

    void setDisplayOptions(int newOptions);

    void setEmbeddedTabView(ScrollingTabContainerView tabView);

    void setCollapsible(boolean collapsible);

    void setDropdownEnabled(boolean enabled);

    int getNavigationMode();

    ViewPropertyAnimatorCompat setupAnimatorToVisibility(int visibility, long duration);

    void setVisibility(int visible);

    int getVisibility();

    void setMenuCallbacks(MenuPresenter.Callback presenterCallback, MenuBuilder.Callback menuBuilderCallback);

    Menu getMenu();
}
