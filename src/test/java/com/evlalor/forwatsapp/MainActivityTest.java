/*
 * Checks MainActivity end to end in Robolectric: tabs and pager kept in step and the page
 * remembered in Preferences, a sticker saved as a PNG and sent to the app picked in a dialog,
 * favorites added and removed both in memory and in a file, the options menu items, and the icon
 * flag with its alarm. Helpers build the activity, find page grids and menus and read the latest
 * dialog; tests act through clicks, tab selection and menu dispatch, then inspect started intents,
 * files and preferences.
 */
package com.evlalor.forwatsapp;

import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.GridView;

import com.evlalor.forwatsapp.receiver.BlockReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup runs create, start, postCreate, resume and visible, so the action bar, pager and
     * current page's fragment exist when it returns.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ViewPager pager(MainActivity activity) {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    /**
     * The tag is the one FragmentPagerAdapter gives page fragments; findFragmentByTag returns null
     * for a page not yet built, so callers first move the pager to the page they read or next to
     * it.
     */
    private static GridView grid(MainActivity activity, int page) {
        return (GridView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView()
                .findViewById(R.id.gridView);
    }

    private static Menu menu(MainActivity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    /**
     * Goes through onMenuItemSelected as a real tap would, and returns the item so the caller can
     * read its check state afterwards.
     */
    private static MenuItem select(MainActivity activity, Menu menu, int id) {
        MenuItem item = menu.findItem(id);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        return item;
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The same FLAG_NO_CREATE check: null means the BlockReceiver alarm intent is not registered.
     */
    private static PendingIntent alarm(Application app) {
        return PendingIntent.getBroadcast(app, 0, new Intent(app, BlockReceiver.class), PendingIntent.FLAG_NO_CREATE);
    }

    @Test
    public void startShowsFavoritesAndOneTabPerPage() {
        // A fresh run opens on pager item 0, the favorites tab, with one tab more than
        // SmileManager has pages.
        assertTrue(RuntimeEnvironment.getApplication() instanceof SmileApplication);
        MainActivity activity = start();
        assertEquals(SmileManager.getInstance().getPageCount() + 1, activity.getActionBar().getTabCount());
        assertEquals("FAVORITES", activity.getActionBar().getTabAt(0).getText());
        assertEquals(0, pager(activity).getCurrentItem());
    }

    @Test
    public void browseMovesPagerAndTabAndRemembersThePage() {
        // Pager position p shows SmileManager page p − 1, so tab 2's grid holds page 1's stickers.
        // Moving the pager to 3 moves the tab too, and a new activity opens on 3, read back from
        // Preferences. A stored 99 lies past the end: with pageCount + 1 items the last index is
        // pageCount, and the pager is expected there.
        MainActivity activity = start();
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(2));
        assertEquals(2, pager(activity).getCurrentItem());
        assertEquals(SmileManager.getInstance().getPage(1).getSmiles().size(), grid(activity, 2).getAdapter().getCount());

        pager(activity).setCurrentItem(3);
        assertEquals(3, activity.getActionBar().getSelectedNavigationIndex());
        assertEquals(3, pager(start()).getCurrentItem());

        Preferences.getInstance().setLastPage(99);
        assertEquals(SmileManager.getInstance().getPageCount(), pager(start()).getCurrentItem());
    }

    @Test
    public void sendSavesThePngAndSharesItWithTheChosenApp() {
        // Tab 1 is SmileManager page 0, so cell 0 is that page's first sticker. The dialog offers
        // four targets, and item 0 is WhatsApp.
        MainActivity activity = start();
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(1));
        int smileId = SmileManager.getInstance().getPage(0).getSmiles().get(0);
        grid(activity, 1).getChildAt(0).performClick();
        assertArrayEquals(new String[]{"WhatsApp", "Facebook Messenger", "Facebook", "Others"}, items());
        shadowOf(latestDialog()).clickOnItem(0);

        // The PNG is expected under .smiles in external storage, named by the sticker's resource
        // entry name, with a .nomedia file beside it, which keeps media scanners out of that
        // folder.
        File dir = new File(Environment.getExternalStorageDirectory(), ".smiles");
        File png = new File(dir, activity.getResources().getResourceEntryName(smileId) + ".png");
        assertTrue(png.length() > 0);
        assertTrue(new File(dir, ".nomedia").exists());
        // The send intent carries the file Uri as its stream and is aimed at the WhatsApp package.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.fromFile(png), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // Item 3, Others, leaves the package unset, so the system picks the receiving app.
        grid(activity, 1).getChildAt(0).performClick();
        shadowOf(latestDialog()).clickOnItem(3);
        sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertNull(sent.getPackage());
    }

    @Test
    public void sendDoesNothingWhenTheImageCannotBeSaved() throws Exception {
        // A plain file where the folder should be makes saving fail.
        new FileOutputStream(new File(Environment.getExternalStorageDirectory(), ".smiles")).close();
        // With saving failed, the click must start no activity at all.
        MainActivity activity = start();
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(1));
        grid(activity, 1).getChildAt(0).performClick();
        shadowOf(latestDialog()).clickOnItem(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void favoritesAreToggledFromAnyPageAndWrittenToTheFile() throws Exception {
        // Storing 5 makes the activity open on pager item 5, so that grid is built; it shows
        // SmileManager page 4. getPage(-1) is the favorites list, and the test keeps that same
        // list object to watch it change in place.
        Preferences.getInstance().setLastPage(5);
        MainActivity activity = start();
        GridView grid = grid(activity, 5);
        int smileId = SmileManager.getInstance().getPage(4).getSmiles().get(2);
        ArrayList<Integer> favorites = SmileManager.getInstance().getPage(-1).getSmiles();
        assertFalse(favorites.contains(smileId));

        // The first toggle calls the long-click listener directly and the second goes through
        // performLongClick; both must open a dialog whose item 1 reads Add or Remove by the
        // current state. Each change must also reach the file that readFavorites reads back.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(2), 2, 0);
        assertEquals("Add to favorites", items()[1]);
        shadowOf(latestDialog()).clickOnItem(1);
        assertTrue(favorites.contains(smileId));
        assertTrue(Util.readFavorites().contains(smileId));

        grid.getChildAt(2).performLongClick();
        assertEquals("Remove from favorites", items()[1]);
        shadowOf(latestDialog()).clickOnItem(1);
        assertFalse(favorites.contains(smileId));
        assertFalse(Util.readFavorites().contains(smileId));
    }

    @Test
    public void favoritesPageFollowsChangesAfterTheActivityIsRecreated() {
        // Opening on page 1 after recreate keeps page 0's favorites grid built beside it; the
        // long-press toggles a favorite, and that grid's count must match the list's new size in
        // the recreated activity.
        Preferences.getInstance().setLastPage(1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        grid(activity, 1).getChildAt(0).performLongClick();
        shadowOf(latestDialog()).clickOnItem(1);
        assertEquals(SmileManager.getInstance().getPage(-1).getSmiles().size(), grid(activity, 0).getCount());
    }

    @Test
    public void readFavoritesKeepsTheWholeIntsOfACutFile() throws Exception {
        // Mode 0 is MODE_PRIVATE. The six bytes hold one whole int, 0, 0, 0, 7 read as 7, and two
        // bytes left over; the expected list is just [7], so the partial int is dropped rather
        // than read as a value.
        FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("favorites", 0);
        out.write(new byte[]{0, 0, 0, 7, 0, 0});
        out.close();
        assertEquals(Arrays.asList(7), Util.readFavorites());
    }

    @Test
    public void rateOpensTheStorePage() {
        // The rate item must open this package's store page with ACTION_VIEW.
        MainActivity activity = start();
        select(activity, menu(activity), R.id.menu_rate);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.evlalor.forwatsapp", intent.getDataString());
    }

    @Test
    public void shareOffersTheStoreLink() {
        // Share goes through a chooser whose wrapped plain-text intent carries the share subject
        // string, a space and the same store link.
        MainActivity activity = start();
        select(activity, menu(activity), R.id.menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.share_subject) + " market://details?id=com.evlalor.forwatsapp",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favoritesItemGoesToPageZero() {
        // Starting on page 4 makes the favorites item's move back to item 0 visible.
        Preferences.getInstance().setLastPage(4);
        MainActivity activity = start();
        select(activity, menu(activity), R.id.menu_favorite);
        assertEquals(0, pager(activity).getCurrentItem());
    }

    @Test
    public void showIconTogglesTheFlagTheCheckMarkAndTheAlarm() {
        // A fresh run has the item unchecked. Each select flips the check mark, the stored flag
        // and the BlockReceiver alarm together; switching off must also start EmoHead with
        // show_head false, and the default of true makes a missing extra fail.
        MainActivity activity = start();
        Application app = activity.getApplication();
        Menu menu = menu(activity);
        assertFalse(menu.findItem(R.id.menu_show_icon).isChecked());

        assertTrue(select(activity, menu, R.id.menu_show_icon).isChecked());
        assertTrue(Preferences.getInstance().isShowShortcut());
        assertNotNull(alarm(app));

        assertFalse(select(activity, menu, R.id.menu_show_icon).isChecked());
        assertFalse(Preferences.getInstance().isShowShortcut());
        assertNull(alarm(app));
        Intent hide = shadowOf(app).getNextStartedService();
        assertEquals(EmoHead.class.getName(), hide.getComponent().getClassName());
        assertFalse(hide.getBooleanExtra("show_head", true));
    }

    /**
     * Arrays.copyOf with String[].class throws ArrayStoreException if any dialog item is a
     * CharSequence that is not a String; the copy lets assertArrayEquals and indexing compare
     * plain strings.
     */
    private static String[] items() {
        CharSequence[] items = shadowOf(latestDialog()).getItems();
        return Arrays.copyOf(items, items.length, String[].class);
    }
}
