/*
 * Hosts the smile pages in a ViewPager tied to action-bar tabs, with a favorites page at position
 * 0 followed by one page per SmileManager page. The last viewed position is saved in Preferences
 * and restored on launch. SmileFragment calls back into sendSmile, which writes the smile image to
 * external storage and shares it, and into updateFavorites after a favorite changes. The options
 * menu toggles the floating head shortcut through Preferences and HeadUtil.
 */
package com.evlalor.forwatsapp;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubView;
import com.parse.Parse;
import com.parse.ParseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MainActivity extends ActionBarActivity implements ActionBar.TabListener {
    public static final int REQUEST_CODE_PICK_CONTACT = 0;
    private SmileFragment mFavoriteFragment;
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    MoPubView moPubView;
    SmileManager mSmileManager = SmileManager.getInstance();
    Preferences mPreferences = Preferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
        ParseAnalytics.trackAppOpenedInBackground(getIntent());
        setContentView(R.layout.activity_main);
        this.moPubView = (MoPubView) findViewById(R.id.adview);
        this.moPubView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
        this.moPubView.loadAd();
        final ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        this.mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        this.mViewPager = (ViewPager) findViewById(R.id.pager);
        this.mViewPager.setAdapter(this.mSectionsPagerAdapter);
        // One favorites tab plus one icon tab per page matches the adapter's count, so a tab's
        // index equals the pager position it selects.
        actionBar.addTab(actionBar.newTab().setText("FAVORITES").setTabListener(this));
        for (int i = 0; i < this.mSmileManager.getPageCount(); i++) {
            SmilePage smilePage = this.mSmileManager.getPage(i);
            actionBar.addTab(actionBar.newTab().setIcon(smilePage.getIcon()).setText("").setTabListener(this));
        }
        // Swipes select the matching tab and store the position; tab taps move the pager in
        // onTabSelected, which keeps the two in step.
        this.mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
                MainActivity.this.mPreferences.setLastPage(position);
            }
        });
        int selectedPage = this.mPreferences.getLastPage();
        // Clamps a stored position that no longer exists: with 4 smile pages the count is 5, so a
        // saved 7 becomes 4.
        if (selectedPage >= this.mSectionsPagerAdapter.getCount() - 1) {
            selectedPage = this.mSectionsPagerAdapter.getCount() - 1;
        }
        this.mViewPager.setCurrentItem(selectedPage);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem showIconItem = menu.findItem(R.id.menu_show_icon);
        // The check mark mirrors the stored shortcut setting each time the menu is built.
        showIconItem.setChecked(Preferences.getInstance().isShowShortcut());
        return true;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        this.mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    /**
     * Sends nothing when the image cannot be saved; an empty or null package leaves the target
     * open, so the system picks a handler.
     */
    public void sendSmile(int smileId, String packageName) {
        File imagePath = save(smileId);
        if (imagePath != null) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagePath.getAbsolutePath()));
            share.setType("image/*");
            if (!TextUtils.isEmpty(packageName)) {
                share.setPackage(packageName);
            }
            try {
                startActivity(share);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes the drawable as a PNG named after its resource entry, so a resource named smile_01
     * becomes smile_01.png; an existing file is returned without being rewritten, and any
     * exception yields null.
     */
    private File save(int resId) {
        File file;
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            String imgName = getResources().getResourceEntryName(resId) + ".png";
            File dataDir = createDataFolder();
            file = new File(dataDir, imgName);
            if (!file.exists()) {
                FileOutputStream fOut = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                    fOut.flush();
                } finally {
                    // Closing in finally releases the stream even when compressing fails; the
                    // exception still reaches the outer catch.
                    fOut.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    private File createDataFolder() throws IOException {
        // Images go under a hidden ".smiles" folder at the top of external storage, which is
        // created when absent.
        File storage = Environment.getExternalStorageDirectory();
        File file = new File(storage, ".smiles");
        file.mkdirs();
        // Keeps the saved images out of the media gallery
        File f = new File(file, ".nomedia");
        if (!f.exists()) {
            f.createNewFile();
        }
        return file;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_rate) {
            Util.rate(this);
            // Only the rate item returns true directly; the others fall through to the superclass
            // handler.
            return true;
        } else if (id == R.id.menu_share) {
            Util.share(this);
        } else if (id == R.id.menu_show_icon) {
            // Flips the stored setting; turning it on starts the repeating alarm, and turning it
            // off stops the alarm and hides the head.
            boolean showShortcut = !Preferences.getInstance().isShowShortcut();
            item.setChecked(showShortcut);
            Preferences.getInstance().setShowShortcut(showShortcut);
            if (showShortcut) {
                HeadUtil.getInstance().start(this, Constant.ALARM_INTERVAL_SHORT);
            } else {
                HeadUtil.getInstance().stop(this);
                HeadUtil.getInstance().hideIcon(this);
            }
        } else if (id == R.id.menu_favorite) {
            this.mViewPager.setCurrentItem(0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only REQUEST_CODE_PICK_CONTACT results are handled, and the contact is only logged, not
        // stored.
        switch (requestCode) {
            case REQUEST_CODE_PICK_CONTACT:
                // Only a successful result carrying a "contact" extra is read.
                if (resultCode == RESULT_OK && intent.hasExtra("contact")) {
                    String watsappAddress = intent.getStringExtra("contact");
                    Log.d("", "The selected Whatsapp address is: " + watsappAddress);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 holds the favorites, the smile pages follow shifted by one
            if (position == 0) {
                // Keeps a reference to the favorites page so updateFavorites can refresh it.
                MainActivity.this.mFavoriteFragment = SmileFragment.newInstance(position - 1);
                return MainActivity.this.mFavoriteFragment;
            }
            // Position 2, for example, shows SmileManager page 1; position 0 above passes -1.
            return SmileFragment.newInstance(position - 1);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page restored after the activity is re-created skips getItem, so the reference to
            // the favorites page is taken here too.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                MainActivity.this.mFavoriteFragment = (SmileFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // One page more than SmileManager reports, for the favorites page at 0.
            return MainActivity.this.mSmileManager.getPageCount() + 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No titles are given; the tabs carry the labels and icons.
            return null;
        }
    }

    public void updateFavorites() {
        // mFavoriteFragment is null until the pager builds or restores page 0; page 0 shows the
        // shared list once built.
        if (this.mFavoriteFragment != null) {
            this.mFavoriteFragment.update();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the ad view loaded in onCreate before the activity goes away.
        this.moPubView.destroy();
        super.onDestroy();
    }
}
