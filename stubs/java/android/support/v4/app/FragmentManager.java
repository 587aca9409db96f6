// Stand-in for the Android support library: FragmentManager. It keeps the fragments added to its host (a
// FragmentActivity, or a parent Fragment for getChildFragmentManager) and moves each one through its lifecycle up to
// the host's state; views go into the container named by id (looked up in the host's view) or given by a pager.
package android.support.v4.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentManager {

    private final FragmentActivity mActivity;
    private final Fragment mParent;
    private int mActivityState = Fragment.INITIALIZING;
    private final ArrayList<Fragment> mAdded = new ArrayList<>();
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecutePending = this::executePendingTransactions;

    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
        mParent = null;
    }

    FragmentManager(Fragment parent) {
        mActivity = null;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Runs the committed transactions that are still waiting for the main thread. */
    public boolean executePendingTransactions() {
        boolean ran = false;
        while (!mPending.isEmpty()) {
            mPending.remove(0).run();
            ran = true;
        }
        return ran;
    }

    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (f.mContainerId == id || (f.mView != null && f.mView.getId() == id)) {
                return f;
            }
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (tag != null && tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(mAdded);
    }

    // ---- used by FragmentTransaction and the hosts ----

    void enqueue(FragmentTransaction transaction) {
        mPending.add(transaction);
        mHandler.removeCallbacks(mExecutePending);
        mHandler.post(mExecutePending);
    }

    FragmentActivity getHostActivity() {
        return mParent != null ? mParent.mHost : mActivity;
    }

    private int hostState() {
        return mParent != null ? mParent.mState : mActivityState;
    }

    void addFragment(Fragment f, int containerId, ViewGroup container, String tag) {
        if (f.mAdded) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        f.mFragmentManager = this;
        f.mContainerId = containerId;
        f.mExplicitContainer = container;
        f.mTag = tag;
        f.mAdded = true;
        mAdded.add(f);
        moveToState(f, hostState());
    }

    void removeFragment(Fragment f) {
        if (!mAdded.remove(f)) {
            return;
        }
        moveToState(f, Fragment.INITIALIZING);
        f.mAdded = false;
        f.mExplicitContainer = null;
    }

    void removeFragmentsIn(int containerId, Fragment keep) {
        for (Fragment f : new ArrayList<>(mAdded)) {
            if (f != keep && f.mContainerId == containerId) {
                removeFragment(f);
            }
        }
    }

    void setHidden(Fragment f, boolean hidden) {
        f.mHidden = hidden;
        if (f.mView != null) {
            f.mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /** The activity's lifecycle step: every added fragment follows it. */
    void moveActivityTo(int state) {
        mActivityState = state;
        moveAddedTo(state);
    }

    private void moveAddedTo(int state) {
        ArrayList<Fragment> list = new ArrayList<>(mAdded);
        if (state < hostStateOf(list)) {
            Collections.reverse(list);
        }
        for (Fragment f : list) {
            if (f.mAdded) {
                moveToState(f, state);
            }
        }
    }

    private static int hostStateOf(List<Fragment> list) {
        int max = Fragment.INITIALIZING;
        for (Fragment f : list) {
            max = Math.max(max, f.mState);
        }
        return max;
    }

    void saveInstanceState() {
        for (Fragment f : new ArrayList<>(mAdded)) {
            if (f.mState >= Fragment.CREATED) {
                // The Bundle each fragment fills is dropped afterwards, whereas the support
                // library keeps this state and hands it back when the fragment is recreated.
                f.onSaveInstanceState(new Bundle());
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.saveInstanceState();
                }
            }
        }
    }

    private void moveToState(Fragment f, int target) {
        while (f.mState < target) {
            stepUp(f);
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.moveAddedTo(f.mState);
            }
        }
        while (f.mState > target) {
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.moveAddedTo(f.mState - 1);
            }
            stepDown(f);
        }
    }

    private void stepUp(Fragment f) {
        switch (f.mState) {
            case Fragment.INITIALIZING:
                f.mHost = getHostActivity();
                f.onAttach(f.mHost);
                // onCreate, and onViewStateRestored below, always get null here, while the support
                // library passes a restored fragment its saved state.
                f.onCreate(null);
                break;
            case Fragment.CREATED:
                createView(f);
                f.onViewStateRestored(null);
                break;
            case Fragment.VIEW_CREATED:
                f.onStart();
                break;
            case Fragment.STARTED:
                f.onResume();
                break;
            default:
                return;
        }
        f.mState++;
    }

    private void stepDown(Fragment f) {
        f.mState--;
        switch (f.mState) {
            case Fragment.STARTED:
                f.onPause();
                break;
            case Fragment.VIEW_CREATED:
                f.onStop();
                break;
            case Fragment.CREATED:
                f.onDestroyView();
                if (f.mView != null && f.mView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) f.mView.getParent()).removeView(f.mView);
                }
                f.mView = null;
                break;
            case Fragment.INITIALIZING:
                f.onDestroy();
                f.onDetach();
                f.mHost = null;
                break;
            default:
                break;
        }
    }

    private void createView(Fragment f) {
        ViewGroup container = f.mExplicitContainer;
        if (container == null && f.mContainerId != 0) {
            View found = mParent != null
                    ? (mParent.mView != null ? mParent.mView.findViewById(f.mContainerId) : null)
                    : mActivity.findViewById(f.mContainerId);
            if (!(found instanceof ViewGroup)) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                        + " for fragment " + f);
            }
            container = (ViewGroup) found;
        }
        View view = f.onCreateView(f.mHost.getLayoutInflater(), container, null);
        f.mView = view;
        if (view != null) {
            if (container != null && view.getParent() == null) {
                container.addView(view);
            }
            if (f.mHidden) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
