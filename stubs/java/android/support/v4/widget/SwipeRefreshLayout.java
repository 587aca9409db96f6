// Stand-in for the Android support library: SwipeRefreshLayout. It holds one child filling it; pulling down while
// that child cannot scroll further up shows a spinner, and letting go past the trigger distance sets it refreshing
// and calls OnRefreshListener.onRefresh(). setRefreshing only shows or hides the spinner.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float DRAG_RATE = 0.5f;
    private static final int TRIGGER_DP = 64;
    private static final int SPINNER_DP = 12;

    private final int mTouchSlop;
    private final float mTriggerDistance;
    private final float mSpinnerRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArc = new RectF();
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mDownY;
    private float mPull;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = TRIGGER_DP * density;
        mSpinnerRadius = SPINNER_DP * density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * density);
        mPaint.setColor(0xFF2196F3);
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        invalidate();
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    private View target() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** The child, or a list inside it, is scrolled away from its top (so a downward drag scrolls it back). */
    private boolean canChildScrollUp() {
        View target = target();
        return target != null && canScrollUp(target);
    }

    /**
     * Unlike the library, which asks only the target view (or an OnChildScrollUpCallback), this
     * stub also searches every visible descendant, so any nested list scrolled off its top blocks
     * the pull.
     */
    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollUp(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        View target = target();
        if (target != null) {
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            target.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = target();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mDownY > mTouchSlop) {
                    mBeingDragged = true;
                }
                break;
            default:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                mPull = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && ev.getY() - mDownY > mTouchSlop && !canChildScrollUp()) {
                    mBeingDragged = true;
                }
                if (mBeingDragged) {
                    mPull = Math.max(0, (ev.getY() - mDownY - mTouchSlop) * DRAG_RATE);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                boolean refresh = mBeingDragged && mPull > mTriggerDistance;
                mBeingDragged = false;
                mPull = 0;
                invalidate();
                // Unlike the library, which calls onRefresh only after the spinner has animated
                // into place, this stub calls it at once on release.
                if (refresh) {
                    mRefreshing = true;
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                return true;
            default:
                mBeingDragged = false;
                mPull = 0;
                invalidate();
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mRefreshing && mPull <= 0) {
            return;
        }
        // Unlike the library, whose spinner is a separate circle view that spins while refreshing,
        // this stub draws a still arc: a pull of half the trigger distance gives a 150-degree
        // sweep at that depth, and refreshing gives 270 degrees at the full trigger depth.
        float y = mRefreshing ? mTriggerDistance : Math.min(mPull, mTriggerDistance);
        float cx = getWidth() / 2f;
        mArc.set(cx - mSpinnerRadius, y - mSpinnerRadius, cx + mSpinnerRadius, y + mSpinnerRadius);
        float sweep = mRefreshing ? 270f : 300f * Math.min(1f, mPull / mTriggerDistance);
        canvas.drawArc(mArc, -90f, sweep, false, mPaint);
    }
}
