/*
 * Prints instead of asserting: the app name and application class, each action bar tab with the
 * selected one marked, the sticker count of the open page and the options menu with check marks,
 * all read from a MainActivity that Robolectric built and set up.
 */
package com.evlalor.forwatsapp;

import android.app.ActionBar;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/**
 * Starts the app in Robolectric, its host here, and prints what the main screen holds. Run with
 * mvn -B test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("App: " + activity.getString(R.string.app_name)
                + " (" + activity.getApplication().getClass().getSimpleName() + ")");
        ActionBar actionBar = activity.getActionBar();
        // Tab 0 has text; tab i for i of 1 or more stands for SmileManager page i − 1, so its
        // label is the resource entry name of that page's icon, e.g. tab 1 prints page 0's icon.
        for (int i = 0; i < actionBar.getTabCount(); i++) {
            ActionBar.Tab tab = actionBar.getTabAt(i);
            System.out.println("Tab " + i + ": " + (i == 0 ? tab.getText() : "icon "
                    + activity.getResources().getResourceEntryName(SmileManager.getInstance().getPage(i - 1).getIcon()))
                    + (i == actionBar.getSelectedNavigationIndex() ? "  [selected]" : ""));
        }
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        int page = pager.getCurrentItem();
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>";
        // setup has built the fragment for the current item, so the lookup finds it.
        GridView grid = (GridView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView().findViewById(R.id.gridView);
        System.out.println("Page " + page + " shows " + grid.getAdapter().getCount() + " stickers");
        Menu menu = new RoboMenu(activity);
        // onCreatePanelMenu fills the menu as the framework would; checkable items get [x] or [ ],
        // others print only their title.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            System.out.println("Menu: " + item.getTitle() + (item.isCheckable() ? (item.isChecked() ? " [x]" : " [ ]") : ""));
        }
    }
}
