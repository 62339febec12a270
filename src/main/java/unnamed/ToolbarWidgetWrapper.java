/*
 * Adapts a Toolbar to the DecorToolbar interface, mirroring the ActionBar display-option model.
 * Title, subtitle, icon, logo, navigation icon and custom view are kept in fields and pushed to
 * the Toolbar only while the matching ActionBar.DISPLAY_* bit is set. setDisplayOptions XORs old
 * and new bits and re-applies only what changed, so setters called before the bits are on store
 * their values and the later option change makes them visible. The constructor can seed all of
 * this from the theme's actionBarStyle attributes.
 */
package unnamed;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.appcompat.R;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.view.menu.ActionMenuItem;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPresenter;
import android.support.v7.widget.PublicActionMenuPresenter;
import android.support.v7.widget.ScrollingTabContainerView;
import android.support.v7.widget.TintTypedArray;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class ToolbarWidgetWrapper implements DecorToolbar {
    Toolbar mToolbar;

    Window.Callback mWindowCallback;
    /**
     * Set by setMenuPrepared; until then navigation clicks are not forwarded to the window
     * callback.
     */
    boolean mMenuPrepared;
    private int mDisplayOpts;
    CharSequence mTitle;
    private CharSequence mSubtitle;
    private Drawable mIcon;
    private Drawable mLogo;
    private Drawable mNavIcon;

    /**
     * Never reassigned in this class, so it stays NAVIGATION_MODE_STANDARD.
     */
    private int mNavigationMode = ActionBar.NAVIGATION_MODE_STANDARD;

    private int mDefaultNavigationContentDescRes = 0;
    private CharSequence mNavigationContentDesc;

    private PublicActionMenuPresenter mActionMenuPresenter;

    /**
     * True once a title came from the Toolbar or setTitle, which makes setWindowTitle a no-op.
     */
    private boolean mTitleSet;
    private View mCustomView;
    /**
     * Fallback navigation icon used by updateNavigationIcon when mNavIcon is null.
     */
    private Drawable mDefaultNavIcon;

    public ToolbarWidgetWrapper(Toolbar toolbar, boolean style) {
        this(toolbar, style, R.string.abc_action_bar_up_description, R.drawable.abc_ic_ab_back_material);
    }

    /**
     * Reads the ActionBar attributes from the theme's actionBarStyle. With style true they are
     * applied through the setters; otherwise display options are derived from what the Toolbar
     * already shows.
     */
    public ToolbarWidgetWrapper(Toolbar toolbar, boolean style, int defaultNavigationDescription, int defaultNavigationIcon) {
        mToolbar = toolbar;
        mTitle = toolbar.getTitle();
        mSubtitle = toolbar.getSubtitle();
        mTitleSet = mTitle != null;
        mNavIcon = toolbar.getNavigationIcon();
        final TintTypedArray a = TintTypedArray.obtainStyledAttributes(toolbar.getContext(), null,
                R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        mDefaultNavIcon = a.getDrawable(R.styleable.ActionBar_homeAsUpIndicator);
        if (style) {
            final CharSequence title = a.getText(R.styleable.ActionBar_title);
            if (!TextUtils.isEmpty(title)) {
                // mDisplayOpts is still 0 here, so the title is only stored; the setDisplayOptions
                // call below pushes it if the theme enables SHOW_TITLE.
                setTitle(title);
            }

            final CharSequence subtitle = a.getText(R.styleable.ActionBar_subtitle);
            if (!TextUtils.isEmpty(subtitle)) {
                setSubtitle(subtitle);
            }

            final Drawable logo = a.getDrawable(R.styleable.ActionBar_logo);
            if (logo != null) {
                setLogo(logo);
            }

            final Drawable icon = a.getDrawable(R.styleable.ActionBar_icon);
            if (icon != null) {
                setIcon(icon);
            }
            // Because HOME_AS_UP is not yet set, this stores the default and clears the Toolbar's
            // icon; setDisplayOptions re-applies it if the theme turns HOME_AS_UP on.
            if (mNavIcon == null && mDefaultNavIcon != null) {
                setNavigationIcon(mDefaultNavIcon);
            }

            setDisplayOptions(a.getInt(R.styleable.ActionBar_displayOptions, 0));

            final int customNavId = a.getResourceId(R.styleable.ActionBar_customNavigationLayout, 0);
            if (customNavId != 0) {
                setCustomView(LayoutInflater.from(mToolbar.getContext()).inflate(customNavId,
                        mToolbar, false));
                // The custom view is added here through the changed-bits path unless the theme's
                // options already included SHOW_CUSTOM, in which case setCustomView added it.
                setDisplayOptions(mDisplayOpts | ActionBar.DISPLAY_SHOW_CUSTOM);
            }

            final int height = a.getLayoutDimension(R.styleable.ActionBar_height, 0);
            // Only a positive theme height is applied; the default 0 and negative special values
            // leave the layout params untouched.
            if (height > 0) {
                final ViewGroup.LayoutParams lp = mToolbar.getLayoutParams();
                lp.height = height;
                mToolbar.setLayoutParams(lp);
            }

            final int contentInsetStart = a.getDimensionPixelOffset(
                    R.styleable.ActionBar_contentInsetStart, -1);
            final int contentInsetEnd = a.getDimensionPixelOffset(
                    R.styleable.ActionBar_contentInsetEnd, -1);
            // -1 marks a missing attribute. If only one inset is given, the other becomes 0, so
            // start 16 with no end gives (16, 0).
            if (contentInsetStart >= 0 || contentInsetEnd >= 0) {
                mToolbar.setContentInsetsRelative(
                        Math.max(contentInsetStart, 0), Math.max(contentInsetEnd, 0));
            }

            final int titleTextStyle = a.getResourceId(
                    R.styleable.ActionBar_titleTextStyle, 0);
            if (titleTextStyle != 0) {
                mToolbar.setTitleTextAppearance(mToolbar.getContext(), titleTextStyle);
            }

            final int subtitleTextStyle = a.getResourceId(
                    R.styleable.ActionBar_subtitleTextStyle, 0);
            if (subtitleTextStyle != 0) {
                mToolbar.setSubtitleTextAppearance(mToolbar.getContext(), subtitleTextStyle);
            }

            final int popupTheme = a.getResourceId(R.styleable.ActionBar_popupTheme, 0);
            if (popupTheme != 0) {
                mToolbar.setPopupTheme(popupTheme);
            }
        } else {
            mDisplayOpts = getDefaultDisplayOptions();
        }
        // Every attribute read must come before this recycle.
        a.recycle();

        setDefaultNavigationContentDescription(defaultNavigationDescription);
        // Captures whatever description the previous call left on the Toolbar as the current one.
        mNavigationContentDesc = mToolbar.getNavigationContentDescription();

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            // Built once, with the title as it stood when this listener was created; later title
            // changes do not update it.
            final ActionMenuItem menuItem = new ActionMenuItem(mToolbar.getContext(),
                    0, android.R.id.home, 0, 0, mTitle);

            @Override
            public void onClick(View v) {
                // Forwards the tap as a home menu item only after a callback is set and the menu
                // is prepared.
                if (mWindowCallback != null && mMenuPrepared) {
                    mWindowCallback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem);
                }
            }
        });
    }

    /**
     * Skips repeats of the same resource, and applies the default only while the Toolbar has no
     * description of its own.
     */
    public void setDefaultNavigationContentDescription(int defaultNavigationContentDescription) {
        if (defaultNavigationContentDescription == mDefaultNavigationContentDescRes) {
            return;
        }
        mDefaultNavigationContentDescRes = defaultNavigationContentDescription;
        if (TextUtils.isEmpty(mToolbar.getNavigationContentDescription())) {
            setNavigationContentDescriptionResource(mDefaultNavigationContentDescRes);
        }
    }
    /**
     * Has a side effect: a navigation icon already on the Toolbar becomes mDefaultNavIcon and
     * turns on HOME_AS_UP. A Toolbar with one gives SHOW_TITLE|SHOW_HOME|USE_LOGO|HOME_AS_UP;
     * without one the same minus HOME_AS_UP.
     */
    private int getDefaultDisplayOptions() {
        final int flags = ActionBar.DISPLAY_SHOW_TITLE
                | ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_USE_LOGO;

        if (mToolbar.getNavigationIcon() != null) {
            mDefaultNavIcon = mToolbar.getNavigationIcon();
            return flags | ActionBar.DISPLAY_HOME_AS_UP;
        }
        return flags;
    }

    @Override
    public ViewGroup getViewGroup() {
        return mToolbar;
    }

    @Override
    public Context getContext() {
        return mToolbar.getContext();
    }

    @Override
    public boolean hasExpandedActionView() {
        return mToolbar.hasExpandedActionView();
    }

    @Override
    public void collapseActionView() {
        mToolbar.collapseActionView();
    }

    @Override
    public void setWindowCallback(Window.Callback windowCallback) {
        mWindowCallback = windowCallback;
    }

    @Override
    public void setWindowTitle(CharSequence title) {
        // Window titles never replace a title the Toolbar or setTitle already supplied.
        if (!mTitleSet) {
            setTitleInternal(title);
        }
    }

    @Override
    public CharSequence getTitle() {
        return mToolbar.getTitle();
    }

    public void setTitle(CharSequence title) {
        mTitleSet = true;
        setTitleInternal(title);
    }

    private void setTitleInternal(CharSequence title) {
        mTitle = title;
        // The title is kept in mTitle even when hidden, so turning SHOW_TITLE on later restores
        // it.
        if ((mDisplayOpts & ActionBar.DISPLAY_SHOW_TITLE) != 0) {
            mToolbar.setTitle(title);
        }
    }

    public void setSubtitle(CharSequence subtitle) {
        mSubtitle = subtitle;
        // The subtitle is gated by SHOW_TITLE as well; there is no separate subtitle option.
        if ((mDisplayOpts & ActionBar.DISPLAY_SHOW_TITLE) != 0) {
            mToolbar.setSubtitle(subtitle);
        }
    }

    @Override
    public void showProgressIndicator() {
        // Only logs; no indicator is shown.
        Log.i("ToolbarWidgetWrapper", "Progress display unsupported");
    }

    @Override
    public void hideProgressIndicator() {
        Log.i("ToolbarWidgetWrapper", "Progress display unsupported");
    }

    @Override
    public void setIcon(int resId) {
        setIcon(resId != 0 ? AppCompatResources.getDrawable(getContext(), resId) : null);
    }

    @Override
    public void setIcon(Drawable d) {
        mIcon = d;
        updateLogo();
    }

    @Override
    public void setLogo(int resId) {
        setLogo(resId != 0 ? AppCompatResources.getDrawable(getContext(), resId) : null);
    }

    public void setLogo(Drawable d) {
        mLogo = d;
        updateLogo();
    }

    /**
     * Without SHOW_HOME nothing is shown; with SHOW_HOME and USE_LOGO a missing logo falls back to
     * the icon, and without USE_LOGO the icon is used even if a logo exists.
     */
    private void updateLogo() {
        Drawable logo = null;
        if ((mDisplayOpts & ActionBar.DISPLAY_SHOW_HOME) != 0) {
            if ((mDisplayOpts & ActionBar.DISPLAY_USE_LOGO) != 0) {
                logo = mLogo != null ? mLogo : mIcon;
            } else {
                logo = mIcon;
            }
        }
        mToolbar.setLogo(logo);
    }

    @Override
    public boolean showOverflowMenu() {
        return mToolbar.showOverflowMenu();
    }

    @Override
    public boolean isOverflowMenuShowing() {
        return mToolbar.isOverflowMenuShowing();
    }

    @Override
    public boolean isOverflowMenuShowPending() {
        return mToolbar.isOverflowMenuShowPending();
    }

    @Override
    public boolean hideOverflowMenu() {
        return mToolbar.hideOverflowMenu();
    }

    @Override
    public boolean canShowOverflowMenu() {
        return mToolbar.canShowOverflowMenu();
    }

    @Override
    public void setMenuPrepared() {
        mMenuPrepared = true;
    }

    @Override
    public void setMenu(Menu menu, MenuPresenter.Callback cb) {
        // The presenter is created once and reused; later calls only swap its callback.
        if (mActionMenuPresenter == null) {
            mActionMenuPresenter = new PublicActionMenuPresenter(mToolbar.getContext());
            mActionMenuPresenter.setId(R.id.action_menu_presenter);
        }
        mActionMenuPresenter.setCallback(cb);
        // The menu must be a MenuBuilder or this cast throws ClassCastException.
        mToolbar.setMenu((MenuBuilder) menu, mActionMenuPresenter);
    }

    @Override
    public void dismissPopupMenus() {
        mToolbar.dismissPopupMenus();
    }

    @Override
    public int getDisplayOptions() {
        return mDisplayOpts;
    }

    @Override
    public void setDisplayOptions(int newOptions) {
        final int oldOpts = mDisplayOpts;
        // Old 10 (SHOW_HOME|SHOW_TITLE) to new 6 (SHOW_HOME|HOME_AS_UP) gives changed 12: the
        // navigation description and icon are applied, title and subtitle are cleared on the
        // Toolbar while their fields are kept, and the logo is untouched.
        final int changed = oldOpts ^ newOptions;
        mDisplayOpts = newOptions;
        if (changed != 0) {
            // The content description is refreshed only when HOME_AS_UP turns on; the icon is
            // refreshed either way so turning it off clears the icon.
            if ((changed & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
                if ((newOptions & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
                    updateNavigationContentDescription();
                }
                updateNavigationIcon();
            }

            if ((changed & (ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME)) != 0) {
                updateLogo();
            }

            if ((changed & ActionBar.DISPLAY_SHOW_TITLE) != 0) {
                if ((newOptions & ActionBar.DISPLAY_SHOW_TITLE) != 0) {
                    mToolbar.setTitle(mTitle);
                    mToolbar.setSubtitle(mSubtitle);
                } else {
                    mToolbar.setTitle(null);
                    mToolbar.setSubtitle(null);
                }
            }
            // With no custom view set, toggling SHOW_CUSTOM changes nothing on the Toolbar.
            if ((changed & ActionBar.DISPLAY_SHOW_CUSTOM) != 0 && mCustomView != null) {
                if ((newOptions & ActionBar.DISPLAY_SHOW_CUSTOM) != 0) {
                    mToolbar.addView(mCustomView);
                } else {
                    mToolbar.removeView(mCustomView);
                }
            }
        }
    }

    private View mTabView;
    @Override
    public void setEmbeddedTabView(ScrollingTabContainerView tabView) {
        // The old tab view is removed only if it is still a child of this Toolbar.
        if (mTabView != null && mTabView.getParent() == mToolbar) {
            mToolbar.removeView(mTabView);
        }
        mTabView = tabView;
        if (tabView != null) {
            // The tab view is attached at index 0 with wrap_content size and start|bottom gravity
            // only in tabs navigation mode.
            if (mNavigationMode == ActionBar.NAVIGATION_MODE_TABS) {
                mToolbar.addView(mTabView, 0);
                Toolbar.LayoutParams lp = (Toolbar.LayoutParams) mTabView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.START | Gravity.BOTTOM;
                tabView.setAllowCollapse(true);
            }
        }
    }

    @Override
    public void setCollapsible(boolean collapsible) {
        mToolbar.setCollapsible(collapsible);
    }

    @Override
    public void setDropdownEnabled(boolean enabled) {
    }

    @Override
    public int getNavigationMode() {
        return mNavigationMode;
    }

    public void setCustomView(View view) {
        // Swaps the custom view in place while SHOW_CUSTOM is set; otherwise it is only stored
        // until the option turns on.
        if (mCustomView != null && (mDisplayOpts & ActionBar.DISPLAY_SHOW_CUSTOM) != 0) {
            mToolbar.removeView(mCustomView);
        }
        mCustomView = view;
        if (mCustomView != null && (mDisplayOpts & ActionBar.DISPLAY_SHOW_CUSTOM) != 0) {
            mToolbar.addView(mCustomView);
        }
    }

    @Override
    public ViewPropertyAnimatorCompat setupAnimatorToVisibility(final int visibility, long duration) {
        // Fades alpha to 1 for VISIBLE and to 0 for any other visibility.
        return ViewCompat.animate(mToolbar).alpha(visibility == View.VISIBLE ? 1.0F : 0.0F).setDuration(duration).setListener(new ViewPropertyAnimatorListener() {
            private boolean cancelled = false;

            @Override
            public void onAnimationStart(View view) {
                // Made visible at the start so a fade-out can be seen before the final visibility
                // applies.
                mToolbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(View view) {
                // A cancelled animation leaves the Toolbar visible instead of applying the target
                // visibility.
                if (!cancelled) {
                    mToolbar.setVisibility(visibility);
                }
            }

            @Override
            public void onAnimationCancel(View view) {
                cancelled = true;
            }
        });
    }
    public void setNavigationIcon(Drawable icon) {
        mNavIcon = icon;
        updateNavigationIcon();
    }

    private void updateNavigationIcon() {
        if ((mDisplayOpts & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
            // The explicit icon wins; the theme or Toolbar default is used only when none was set.
            mToolbar.setNavigationIcon(mNavIcon != null ? mNavIcon : mDefaultNavIcon);
        } else {
            mToolbar.setNavigationIcon(null);
        }
    }

    public void setNavigationContentDescription(CharSequence description) {
        mNavigationContentDesc = description;
        updateNavigationContentDescription();
    }

    public void setNavigationContentDescriptionResource(int resId) {
        // Resource 0 clears the custom description, so the default resource is used next time it
        // is applied.
        setNavigationContentDescription(resId == 0 ? null : getContext().getString(resId));
    }

    private void updateNavigationContentDescription() {
        if ((mDisplayOpts & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
            // An empty or null custom description falls back to the default resource.
            if (TextUtils.isEmpty(mNavigationContentDesc)) {
                mToolbar.setNavigationContentDescription(mDefaultNavigationContentDescRes);
            } else {
                mToolbar.setNavigationContentDescription(mNavigationContentDesc);
            }
        }
    }

    @Override
    public void setVisibility(int visible) {
        mToolbar.setVisibility(visible);
    }

    @Override
    public int getVisibility() {
        return mToolbar.getVisibility();
    }

    @Override
    public void setMenuCallbacks(MenuPresenter.Callback presenterCallback,
                                 MenuBuilder.Callback menuBuilderCallback) {
        mToolbar.setMenuCallbacks(presenterCallback, menuBuilderCallback);
    }

    @Override
    public Menu getMenu() {
        return mToolbar.getMenu();
    }

}
