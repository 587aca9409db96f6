// Stand-in for the Android support library: FragmentTransaction, a list of add/replace/remove/show/hide steps that its
// FragmentManager runs on commit (posted to the main thread, as the library does) or at once on commitNow.
package android.support.v4.app;

import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentTransaction {

    private final FragmentManager mManager;
    private final ArrayList<Runnable> mSteps = new ArrayList<>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        mSteps.add(() -> mManager.addFragment(fragment, containerViewId, null, tag));
        return this;
    }

    /** Adds into a container given directly (used by the pager adapter, whose container is the pager). */
    FragmentTransaction add(ViewGroup container, Fragment fragment) {
        mSteps.add(() -> mManager.addFragment(fragment, container.getId(), container, null));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    /** Removes every fragment added to the same container, then adds this one. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        mSteps.add(() -> {
            mManager.removeFragmentsIn(containerViewId, fragment);
            if (!fragment.mAdded) {
                mManager.addFragment(fragment, containerViewId, null, tag);
            }
        });
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mSteps.add(() -> mManager.removeFragment(fragment));
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        mSteps.add(() -> mManager.setHidden(fragment, true));
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        mSteps.add(() -> mManager.setHidden(fragment, false));
        return this;
    }

    public int commit() {
        markCommitted();
        mManager.enqueue(this);
        return -1;
    }

    /**
     * There is no state-loss check, so commit never throws after onSaveInstanceState, unlike the
     * library.
     */
    public int commitAllowingStateLoss() {
        return commit();
    }

    public void commitNow() {
        markCommitted();
        run();
    }

    public void commitNowAllowingStateLoss() {
        commitNow();
    }

    private void markCommitted() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
    }

    void run() {
        for (Runnable step : mSteps) {
            step.run();
        }
    }
}
