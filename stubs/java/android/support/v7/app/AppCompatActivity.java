// Stand-in for the Android support library: AppCompatActivity, a FragmentActivity with getSupportActionBar(), which is
// never null (see ActionBar for how it shows with and without a framework action bar in the theme).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    private ActionBar mSupportActionBar;

    /**
     * The support library returns null here under a NoActionBar theme with no toolbar set.
     */
    public ActionBar getSupportActionBar() {
        if (mSupportActionBar == null) {
            mSupportActionBar = new ActionBar(this, getActionBar());
        }
        return mSupportActionBar;
    }
}
