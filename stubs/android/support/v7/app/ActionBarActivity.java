package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for appcompat-v7's ActionBarActivity, which no registry here serves. The app uses only
 * what FragmentActivity has, and takes its action bar from the framework theme.
 */
public class ActionBarActivity extends FragmentActivity {
}
