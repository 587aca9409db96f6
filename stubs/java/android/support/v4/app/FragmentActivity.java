// Stand-in for the Android support library: FragmentActivity, an Activity whose lifecycle drives the fragments of its
// getSupportFragmentManager(), and which hands results of a fragment's startActivityForResult back to that fragment.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

public class FragmentActivity extends Activity {

    private final FragmentManager mFragments = new FragmentManager(this);
    private final SparseArray<Fragment> mResultFragments = new SparseArray<>();
    private int mNextResultIndex = 1;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is not used to restore any fragments here, unlike the support
        // library, which recreates them from it.
        mFragments.moveActivityTo(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.executePendingTransactions();
        mFragments.moveActivityTo(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.executePendingTransactions();
        mFragments.moveActivityTo(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        mFragments.moveActivityTo(Fragment.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mFragments.moveActivityTo(Fragment.VIEW_CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mFragments.moveActivityTo(Fragment.INITIALIZING);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each fragment writes into a new Bundle that is then dropped, so nothing reaches
        // outState, unlike the support library, which saves fragment state there.
        mFragments.saveInstanceState();
    }

    /** The fragment's request code goes in the low 16 bits, the fragment's slot in the high bits. */
    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        int index = mNextResultIndex;
        mNextResultIndex = mNextResultIndex >= 0x7fff ? 1 : mNextResultIndex + 1;
        mResultFragments.put(index, fragment);
        startActivityForResult(intent, (index << 16) | requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = requestCode >> 16;
        if (index != 0) {
            Fragment fragment = mResultFragments.get(index);
            mResultFragments.remove(index);
            if (fragment != null) {
                fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
