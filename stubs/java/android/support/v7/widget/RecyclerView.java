// Stand-in for the Android support library: RecyclerView. A simple list: it makes one ViewHolder per adapter item
// (creating and binding them all at once on setAdapter, and binding them again on the main loop's next turn, as the
// real list binds on its next layout pass, so that listeners set right after setAdapter are seen; and on every
// notifyDataSetChanged; notifyItemMoved moves a
// holder without re-binding), lays the items out one after another along its LayoutManager's orientation with the
// ItemDecorations' offsets, and scrolls over them (drag, scrollBy, scrollToPosition, smoothScrollToPosition).
// OnScrollListeners get onScrolled for every scroll and onScrolled(0, 0) after a layout that changed the items (none
// without an adapter and a LayoutManager, as RecyclerView skips that layout);
// onScrollStateChanged follows drags and smooth scrolls.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

/**
 * Creates, measures and lays out a view for every adapter item and keeps all of them as children,
 * and it scrolls by moving its own scroll position with View.scrollTo, clamped to the laid-out
 * content. The library instead keeps only the views that fit on screen, recycles the rest, and
 * scrolls by offsetting its children; its scrollTo does nothing but log a warning. Drags end with
 * no fling, and smooth scrolls jump at once.
 */
public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final ArrayList<ItemDecoration> mDecorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final ArrayList<OnItemTouchListener> mItemTouchListeners = new ArrayList<>();
    private final State mState = new State();
    private final Rect mTmpRect = new Rect();
    private final int mTouchSlop;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private OnItemTouchListener mActiveItemTouchListener;
    private boolean mBinding;
    private boolean mItemsChanged;
    private boolean mSilentScroll;
    private int mPendingScrollPosition = NO_POSITION;
    private int mContentLength;
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---------------------------------------------------------------- adapter and items

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerViews.remove(this);
        }
        for (ViewHolder holder : mHolders) {
            removeView(holder.itemView);
            holder.mOwner = null;
        }
        mHolders.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerViews.add(this);
        }
        rebuild();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdapter == adapter) rebuild();
        });
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == mLayout) {
            return;
        }
        if (layout != null && layout.mRecyclerView != null) {
            throw new IllegalArgumentException("LayoutManager " + layout + " is already attached to a RecyclerView");
        }
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        mItemsChanged = true;
        mSilentScroll = true;
        scrollTo(0, 0);
        mSilentScroll = false;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    /** Nothing to do: every change of the items lays the list out again anyway. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        mDecorations.add(decoration);
        setWillNotDraw(false);
        requestLayout();
        invalidate();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mItemTouchListeners.add(listener);
    }

    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        mItemTouchListeners.remove(listener);
        if (mActiveItemTouchListener == listener) {
            mActiveItemTouchListener = null;
        }
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : mHolders.indexOf(holder);
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : mHolders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    /** The item view drawn at (x, y) of this view, translation included. */
    public View findChildViewUnder(float x, float y) {
        float cx = x + getScrollX();
        float cy = y + getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float left = child.getLeft() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            if (child.getVisibility() == VISIBLE && cx >= left && cx <= left + child.getWidth()
                    && cy >= top && cy <= top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    /** One holder per item: holders of the same view type are kept and bound again, the rest are made anew. */
    void rebuild() {
        if (mBinding) {
            new Handler(Looper.getMainLooper()).post(this::rebuild);
            return;
        }
        mBinding = true;
        try {
            int count = mAdapter == null ? 0 : mAdapter.getItemCount();
            ArrayList<ViewHolder> old = new ArrayList<>(mHolders);
            mHolders.clear();
            for (int i = 0; i < count; i++) {
                int type = mAdapter.getItemViewType(i);
                ViewHolder holder = takeHolder(old, i, type);
                if (holder == null) {
                    holder = mAdapter.onCreateViewHolder(this, type);
                    holder.mItemViewType = type;
                }
                holder.mOwner = this;
                mHolders.add(holder);
            }
            for (ViewHolder holder : old) {
                if (holder != null) {
                    removeView(holder.itemView);
                    holder.mOwner = null;
                }
            }
            for (ViewHolder holder : mHolders) {
                if (holder.itemView.getParent() != this) {
                    addView(holder.itemView);
                }
            }
            for (int i = 0; i < count; i++) {
                mAdapter.onBindViewHolder(mHolders.get(i), i);
                View itemView = mHolders.get(i).itemView;
                if (!checkLayoutParams(itemView.getLayoutParams())) {
                    itemView.setLayoutParams(generateLayoutParams(itemView.getLayoutParams()));
                }
            }
        } finally {
            mBinding = false;
        }
        mItemsChanged = true;
        requestLayout();
        invalidate();
    }

    private static ViewHolder takeHolder(ArrayList<ViewHolder> old, int index, int type) {
        if (index < old.size() && old.get(index) != null && old.get(index).mItemViewType == type) {
            return old.set(index, null);
        }
        for (int i = 0; i < old.size(); i++) {
            if (old.get(i) != null && old.get(i).mItemViewType == type) {
                return old.set(i, null);
            }
        }
        return null;
    }

    void moveItem(int from, int to) {
        if (from < 0 || to < 0 || from >= mHolders.size() || to >= mHolders.size() || from == to) {
            return;
        }
        mHolders.add(to, mHolders.remove(from));
        if (isLaidOut()) {
            layoutItems();
        }
        mItemsChanged = true;
        requestLayout();
        invalidate();
    }

    // ---------------------------------------------------------------- measure, layout, draw

    private boolean isHorizontal() {
        return mLayout != null && mLayout.canScrollHorizontally() && !mLayout.canScrollVertically();
    }

    private Rect decorationOffsets(View child) {
        Rect insets = ((LayoutParams) child.getLayoutParams()).mDecorInsets;
        insets.setEmpty();
        for (ItemDecoration decoration : mDecorations) {
            mTmpRect.setEmpty();
            decoration.getItemOffsets(mTmpRect, child, this, mState);
            insets.left += mTmpRect.left;
            insets.top += mTmpRect.top;
            insets.right += mTmpRect.right;
            insets.bottom += mTmpRect.bottom;
        }
        return insets;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean horizontal = isHorizontal();
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int length = 0;
        int breadth = 0;
        for (ViewHolder holder : mHolders) {
            View child = holder.itemView;
            if (child.getVisibility() == GONE) {
                continue;
            }
            Rect offsets = decorationOffsets(child);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int insetH = offsets.left + offsets.right + lp.leftMargin + lp.rightMargin;
            int insetV = offsets.top + offsets.bottom + lp.topMargin + lp.bottomMargin;
            if (horizontal) {
                child.measure(getChildMeasureSpec(unspecified, paddingH + insetH, lp.width),
                        getChildMeasureSpec(heightSpec, paddingV + insetV, lp.height));
                length += child.getMeasuredWidth() + insetH;
                breadth = Math.max(breadth, child.getMeasuredHeight() + insetV);
            } else {
                child.measure(getChildMeasureSpec(widthSpec, paddingH + insetH, lp.width),
                        getChildMeasureSpec(unspecified, paddingV + insetV, lp.height));
                length += child.getMeasuredHeight() + insetV;
                breadth = Math.max(breadth, child.getMeasuredWidth() + insetH);
            }
        }
        int width = (horizontal ? length : breadth) + paddingH;
        int height = (horizontal ? breadth : length) + paddingV;
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems();
        mSilentScroll = true;
        if (mPendingScrollPosition != NO_POSITION) {
            int position = mPendingScrollPosition;
            mPendingScrollPosition = NO_POSITION;
            reveal(position);
        }
        scrollTo(getScrollX(), getScrollY());
        mSilentScroll = false;
        if ((mItemsChanged || changed) && mAdapter != null && mLayout != null) {
            mItemsChanged = false;
            dispatchOnScrolled(0, 0);
        }
    }

    private void layoutItems() {
        boolean horizontal = isHorizontal();
        int position = horizontal ? getPaddingLeft() : getPaddingTop();
        for (ViewHolder holder : mHolders) {
            View child = holder.itemView;
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect offsets = lp.mDecorInsets;
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (horizontal) {
                int left = position + offsets.left + lp.leftMargin;
                int top = getPaddingTop() + offsets.top + lp.topMargin;
                child.layout(left, top, left + width, top + height);
                position = left + width + lp.rightMargin + offsets.right;
            } else {
                int top = position + offsets.top + lp.topMargin;
                int left = getPaddingLeft() + offsets.left + lp.leftMargin;
                child.layout(left, top, left + width, top + height);
                position = top + height + lp.bottomMargin + offsets.bottom;
            }
        }
        mContentLength = position + (horizontal ? getPaddingRight() : getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decoration : mDecorations) {
            decoration.onDraw(c, this, mState);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration decoration : mDecorations) {
            decoration.onDrawOver(c, this, mState);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return isHorizontal()
                ? new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    // ---------------------------------------------------------------- scrolling

    private int maxScroll() {
        int viewport = isHorizontal() ? getWidth() : getHeight();
        return Math.max(0, mContentLength - viewport);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (isHorizontal()) {
            super.scrollTo(Math.max(0, Math.min(x, maxScroll())), 0);
        } else {
            super.scrollTo(0, Math.max(0, Math.min(y, maxScroll())));
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(getScrollX() + x, getScrollY() + y);
    }

    /**
     * Jumps the whole distance at once and reports SETTLING then IDLE within this call, unlike the
     * library, which animates the distance and reports IDLE only when the animation ends.
     */
    public void smoothScrollBy(int dx, int dy) {
        setScrollState(SCROLL_STATE_SETTLING);
        scrollBy(dx, dy);
        setScrollState(SCROLL_STATE_IDLE);
    }

    public void scrollToPosition(int position) {
        if (mLayout != null) {
            mLayout.scrollToPosition(position);
        }
    }

    public void smoothScrollToPosition(int position) {
        if (mLayout != null) {
            mLayout.smoothScrollToPosition(this, mState, position);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!mSilentScroll) {
            dispatchOnScrolled(l - oldl, t - oldt);
        }
    }

    private void dispatchOnScrolled(int dx, int dy) {
        for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    private void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onScrollStateChanged(this, state);
        }
    }

    /** Jump (LayoutManager.scrollToPosition): the least scroll that shows the item whole, then onScrolled(0, 0). */
    void jumpToPosition(int position) {
        if (!isLaidOut() || isLayoutRequested()) {
            mPendingScrollPosition = position;
            requestLayout();
            return;
        }
        mSilentScroll = true;
        reveal(position);
        mSilentScroll = false;
        dispatchOnScrolled(0, 0);
    }

    /** Smooth scroll (SmoothScroller): settles at once on the least scroll that shows the target whole. */
    void smoothScrollToTarget(int position) {
        setScrollState(SCROLL_STATE_SETTLING);
        reveal(position);
        setScrollState(SCROLL_STATE_IDLE);
    }

    private void reveal(int position) {
        if (mHolders.isEmpty()) {
            return;
        }
        View child = mHolders.get(Math.max(0, Math.min(position, mHolders.size() - 1))).itemView;
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (isHorizontal()) {
            int start = child.getLeft() - lp.leftMargin - lp.mDecorInsets.left - getPaddingLeft();
            int end = child.getRight() + lp.rightMargin + lp.mDecorInsets.right + getPaddingRight();
            scrollTo(start < getScrollX() ? start : Math.max(getScrollX(), end - getWidth()), 0);
        } else {
            int start = child.getTop() - lp.topMargin - lp.mDecorInsets.top - getPaddingTop();
            int end = child.getBottom() + lp.bottomMargin + lp.mDecorInsets.bottom + getPaddingBottom();
            scrollTo(0, start < getScrollY() ? start : Math.max(getScrollY(), end - getHeight()));
        }
    }

    /** Adapter position of the first or last item inside the padded viewport (wholly or in part). */
    int findVisible(boolean first, boolean completely) {
        boolean horizontal = isHorizontal();
        int viewStart = horizontal ? getScrollX() + getPaddingLeft() : getScrollY() + getPaddingTop();
        int viewEnd = horizontal ? getScrollX() + getWidth() - getPaddingRight()
                : getScrollY() + getHeight() - getPaddingBottom();
        if (viewEnd <= viewStart) {
            return NO_POSITION;
        }
        int count = mHolders.size();
        for (int n = 0; n < count; n++) {
            int i = first ? n : count - 1 - n;
            View child = mHolders.get(i).itemView;
            if (child.getVisibility() == GONE) {
                continue;
            }
            int start = horizontal ? child.getLeft() : child.getTop();
            int end = horizontal ? child.getRight() : child.getBottom();
            boolean visible = completely ? start >= viewStart && end <= viewEnd : start < viewEnd && end > viewStart;
            if (visible) {
                return i;
            }
        }
        return NO_POSITION;
    }

    @Override
    public int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    public int computeVerticalScrollRange() {
        return isHorizontal() ? getHeight() : Math.max(mContentLength, getHeight());
    }

    @Override
    public int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return getScrollX();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return isHorizontal() ? Math.max(mContentLength, getWidth()) : getWidth();
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return getWidth();
    }

    // ---------------------------------------------------------------- touch

    private boolean offerToItemTouchListeners(MotionEvent e) {
        for (OnItemTouchListener listener : new ArrayList<>(mItemTouchListeners)) {
            if (listener.onInterceptTouchEvent(this, e) && e.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                mActiveItemTouchListener = listener;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mActiveItemTouchListener = null;
        }
        if (offerToItemTouchListeners(e)) {
            return true;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfMoved(e);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (mActiveItemTouchListener == null && action != MotionEvent.ACTION_DOWN) {
            offerToItemTouchListeners(e);
        }
        if (mActiveItemTouchListener != null) {
            mActiveItemTouchListener.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mActiveItemTouchListener = null;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfMoved(e);
                }
                if (mDragging) {
                    int dx = Math.round(mLastX - e.getX());
                    int dy = Math.round(mLastY - e.getY());
                    mLastX = e.getX();
                    mLastY = e.getY();
                    if (isHorizontal()) {
                        scrollBy(dx, 0);
                    } else {
                        scrollBy(0, dy);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release ends the drag with no fling: the state goes straight from DRAGGING to
                // IDLE, whereas the library flings on a fast release and passes through SETTLING
                // first.
                stopDrag();
                return true;
            default:
                return true;
        }
    }

    private void startDragIfMoved(MotionEvent e) {
        boolean horizontal = isHorizontal();
        float along = horizontal ? e.getX() - mDownX : e.getY() - mDownY;
        float across = horizontal ? e.getY() - mDownY : e.getX() - mDownX;
        int direction = along > 0 ? -1 : 1;
        boolean canScroll = horizontal ? canScrollHorizontally(direction) : canScrollVertically(direction);
        if (Math.abs(along) > mTouchSlop && Math.abs(along) >= Math.abs(across) && canScroll) {
            mDragging = true;
            mLastX = e.getX();
            mLastY = e.getY();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            setScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    private void stopDrag() {
        if (mDragging) {
            mDragging = false;
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    // ---------------------------------------------------------------- nested types

    public abstract static class Adapter<VH extends ViewHolder> {

        final ArrayList<RecyclerView> mRecyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Every attached list makes its holders match the items again and binds them all. */
        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : new ArrayList<>(mRecyclerViews)) {
                recyclerView.rebuild();
            }
        }

        /** The item's holder moves from one position to the other without being bound again. */
        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (RecyclerView recyclerView : new ArrayList<>(mRecyclerViews)) {
                recyclerView.moveItem(fromPosition, toPosition);
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int mItemViewType;
        RecyclerView mOwner;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The holder's current position in its list, or NO_POSITION when it is in none. */
        public final int getAdapterPosition() {
            return mOwner == null ? NO_POSITION : mOwner.mHolders.indexOf(this);
        }
    }

    public abstract static class LayoutManager {

        RecyclerView mRecyclerView;

        /** Nothing to do: the list always measures all its items (it wraps them when its size allows). */
        public void setAutoMeasureEnabled(boolean enabled) {
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        /** The number of items in the adapter of the list this manager lays out. */
        public int getItemCount() {
            Adapter adapter = mRecyclerView == null ? null : mRecyclerView.getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }

        public boolean canScrollVertically() {
            return false;
        }

        /** Scrolls the least distance that shows the item whole. */
        public void scrollToPosition(int position) {
            if (mRecyclerView != null) {
                mRecyclerView.jumpToPosition(position);
            }
        }

        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
        }

        public void startSmoothScroll(SmoothScroller smoothScroller) {
            if (mRecyclerView != null) {
                smoothScroller.start(mRecyclerView, this);
            }
        }
    }

    /**
     * State carries nothing here, unlike the library's State, which reports the item count and
     * layout progress to LayoutManagers and ItemDecorations.
     */
    public static class State {
    }

    public abstract static class ItemDecoration {

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnItemTouchListener {

        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public abstract static class SmoothScroller {

        private int mTargetPosition = NO_POSITION;
        private LayoutManager mLayoutManager;

        public void setTargetPosition(int targetPosition) {
            mTargetPosition = targetPosition;
        }

        public int getTargetPosition() {
            return mTargetPosition;
        }

        public LayoutManager getLayoutManager() {
            return mLayoutManager;
        }

        void start(RecyclerView recyclerView, LayoutManager layoutManager) {
            if (mTargetPosition == NO_POSITION) {
                throw new IllegalArgumentException("Invalid target position");
            }
            mLayoutManager = layoutManager;
            recyclerView.smoothScrollToTarget(mTargetPosition);
        }
    }

    public static class LayoutParams extends MarginLayoutParams {

        final Rect mDecorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
