// Stand-in for the Android support library: ActionBar. Under a theme with an action bar it hands each call on to the
// framework action bar of the activity's window; under a NoActionBar theme it keeps its own bar, a strip put above
// the window's content, so the custom view shows at the top of the window and Activity.findViewById finds its views.
package android.support.v7.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ActionBar {

    public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

    private final Activity mActivity;
    private final android.app.ActionBar mFramework;
    private FrameLayout mBar;
    private View mCustomView;
    private int mDisplayOptions;
    private boolean mShowing = true;

    ActionBar(Activity activity, android.app.ActionBar framework) {
        mActivity = activity;
        mFramework = framework;
    }

    /**
     * With the own bar only DISPLAY_SHOW_CUSTOM has an effect; other flags are stored but ignored.
     */
    public void setDisplayOptions(int options) {
        mDisplayOptions = options;
        if (mFramework != null) {
            mFramework.setDisplayOptions(options);
        } else if (mCustomView != null) {
            mCustomView.setVisibility((options & DISPLAY_SHOW_CUSTOM) != 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Inflates the layout as the bar's custom view. */
    public void setCustomView(int resId) {
        if (mFramework != null) {
            mFramework.setCustomView(resId);
            return;
        }
        FrameLayout bar = bar();
        bar.removeAllViews();
        mCustomView = LayoutInflater.from(mActivity).inflate(resId, bar, false);
        mCustomView.setVisibility((mDisplayOptions & DISPLAY_SHOW_CUSTOM) != 0 ? View.VISIBLE : View.GONE);
        bar.addView(mCustomView);
    }

    public void setElevation(float elevation) {
        if (mFramework != null) {
            mFramework.setElevation(elevation);
        } else {
            bar().setElevation(elevation);
        }
    }

    public void hide() {
        mShowing = false;
        if (mFramework != null) {
            mFramework.hide();
        } else if (mBar != null) {
            mBar.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return mFramework != null ? mFramework.isShowing() : mShowing;
    }

    /** The own bar: the window's content view is moved under it in a vertical column. */
    private FrameLayout bar() {
        if (mBar == null) {
            mBar = new FrameLayout(mActivity);
            mBar.setVisibility(mShowing ? View.VISIBLE : View.GONE);
            View content = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
            ViewGroup parent = (ViewGroup) content.getParent();
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeViewAt(index);
            LinearLayout column = new LinearLayout(mActivity);
            column.setOrientation(LinearLayout.VERTICAL);
            column.addView(mBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            parent.addView(column, index, params);
        }
        return mBar;
    }
}
