// Stand-in for the Android support library: ItemTouchHelper, drag to reorder. After a long press on an item (when the
// Callback enables long-press drag and gives drag flags for it) the item follows the finger along the allowed axes;
// when its centre passes over another item, Callback.onMove(source, target) is called (the adapter moves the item
// and calls notifyItemMoved). Swiping is not supported (the app turns it off).
package android.support.v7.widget.helper;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

public class ItemTouchHelper {

    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int START = 1 << 4;
    public static final int END = 1 << 5;

    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;

    public abstract static class Callback {

        /** Drag flags in the third byte, swipe flags in the second. */
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            // The lowest byte is left zero here; the library also ORs the drag and swipe flags
            // together into that byte, the one for the idle state.
            return (dragFlags << 16) | (swipeFlags << 8);
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                       RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public boolean isLongPressDragEnabled() {
            return true;
        }

        /**
         * Whatever this returns, this stub never starts a swipe and never calls onSwiped, while
         * the library swipes item views when it is true.
         */
        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        /** Puts the item view back in its place when the drag ends. */
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setTranslationX(0);
            viewHolder.itemView.setTranslationY(0);
        }
    }

    private final Callback mCallback;
    private final Runnable mLongPress = this::startDrag;
    private RecyclerView mRecyclerView;
    private int mTouchSlop;
    private RecyclerView.ViewHolder mPressed;
    private RecyclerView.ViewHolder mSelected;
    private int mDragFlags;
    private float mDownX;
    private float mDownY;
    private float mStartLeft;
    private float mStartTop;

    private final RecyclerView.OnItemTouchListener mListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    press(e);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mSelected == null && Math.hypot(e.getX() - mDownX, e.getY() - mDownY) > mTouchSlop) {
                        cancelPress();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    boolean dragging = mSelected != null;
                    endDrag();
                    return dragging;
                default:
                    break;
            }
            return mSelected != null;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (mSelected != null) {
                        drag(e);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    endDrag();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    };

    public ItemTouchHelper(Callback callback) {
        mCallback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            endDrag();
            mRecyclerView.removeOnItemTouchListener(mListener);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            mTouchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
            recyclerView.addOnItemTouchListener(mListener);
        }
    }

    private void press(MotionEvent e) {
        cancelPress();
        mDownX = e.getX();
        mDownY = e.getY();
        View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
        mPressed = child == null ? null : mRecyclerView.getChildViewHolder(child);
        if (mPressed != null && mSelected == null && mCallback.isLongPressDragEnabled()) {
            mRecyclerView.postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
        }
    }

    private void cancelPress() {
        if (mRecyclerView != null) {
            mRecyclerView.removeCallbacks(mLongPress);
        }
        mPressed = null;
    }

    private void startDrag() {
        RecyclerView.ViewHolder holder = mPressed;
        mPressed = null;
        if (holder == null || mSelected != null || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        mDragFlags = (mCallback.getMovementFlags(mRecyclerView, holder) >> 16) & 0xff;
        if (mDragFlags == 0) {
            return;
        }
        mSelected = holder;
        mStartLeft = holder.itemView.getLeft();
        mStartTop = holder.itemView.getTop();
        ViewParent parent = mRecyclerView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        mCallback.onSelectedChanged(holder, ACTION_STATE_DRAG);
    }

    private void drag(MotionEvent e) {
        View view = mSelected.itemView;
        boolean alongX = (mDragFlags & (LEFT | RIGHT | START | END)) != 0;
        boolean alongY = (mDragFlags & (UP | DOWN)) != 0;
        float left = mStartLeft + (alongX ? e.getX() - mDownX : 0);
        float top = mStartTop + (alongY ? e.getY() - mDownY : 0);
        follow(view, left, top);

        float centreX = left + view.getWidth() / 2f;
        float centreY = top + view.getHeight() / 2f;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View other = mRecyclerView.getChildAt(i);
            if (other == view || other.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (centreX >= other.getLeft() && centreX < other.getRight()
                    && centreY >= other.getTop() && centreY < other.getBottom()) {
                RecyclerView.ViewHolder target = mRecyclerView.getChildViewHolder(other);
                if (target != null) {
                    // The boolean onMove returns is ignored here; in the library a true result is
                    // followed by a call to Callback.onMoved.
                    mCallback.onMove(mRecyclerView, mSelected, target);
                    follow(view, left, top);
                }
                break;
            }
        }
    }

    /** Keeps the dragged view under the finger wherever the list has laid it out. */
    private static void follow(View view, float left, float top) {
        view.setTranslationX(left - view.getLeft());
        view.setTranslationY(top - view.getTop());
    }

    private void endDrag() {
        cancelPress();
        if (mSelected != null) {
            RecyclerView.ViewHolder holder = mSelected;
            mSelected = null;
            // These calls come at once here; the library calls clearView only after the item's
            // animation back into place has ended.
            mCallback.onSelectedChanged(null, ACTION_STATE_IDLE);
            mCallback.clearView(mRecyclerView, holder);
        }
    }
}
