/*
 * Stacks a banner above a RecyclerView in a frame and moves both with translationY. The banner
 * moves between -bannerHeight (off the top) and 0, and the list between 0 and bannerHeight. A
 * touch moves the state from TOUCH_DOWN to SCROLLING. While the list is at its top, vertical drags
 * move the banner and list directly, and on release handleTouchUp settles into VISIBLE or HIDDEN
 * by whether the banner is more than halfway in. Size listeners on the banner, list and root
 * re-run the placement and cap the list height at the root height. isBannerAttachedToList records
 * whether the list sits right under the banner, so the two move together.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.overlayheader;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.util.Views;
import com.dordavel.channel.plugin.android.view.handler.OnSizeChangeListener;
import com.dordavel.channel.plugin.android.view.handler.SimpleAnimatorListener;

public class OverlayHeaderRecyclerView extends FrameLayout implements View.OnTouchListener {

    private SizeObservableRecyclerView recyclerView;
    private SizeObservableFrameLayout bannerFrame;
    private SizeObservableFrameLayout rootFrame;
    /**
     * Starts HIDDEN. Touch handling sets the transient TOUCH_DOWN and SCROLLING values, and the
     * default branch of applyTranslationY handles those.
     */
    private OverlayHeaderState state = OverlayHeaderState.HIDDEN;

    /**
     * Updated on each banner size change, and every translation is clamped against it, so while it
     * is 0 both views stay at 0.
     */
    private int bannerHeight = 0;

    /**
     * Raw screen Y of the previous touch sample, so each move translates by the change since the
     * last event.
     */
    private float lastTouchY = 0;
    private boolean isBannerAttachedToList = false;

    @Nullable
    private OnHeaderStateChangeListener listener;
    @Nullable
    private OverlayHeaderCallback callback;

    public OverlayHeaderRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public OverlayHeaderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OverlayHeaderRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_overlay_header_recycler_view, this, true);

        bannerFrame = (SizeObservableFrameLayout) layout.findViewById(R.id.frameOverlayHeaderRecyclerViewHeader);
        // Starts invisible, matching the initial HIDDEN state.
        setBannerVisibility(false);
        bannerFrame.setOnSizeChangeListener(new OnSizeChangeListener() {
            @Override
            public void onSizeChange(int w, int h, int old_w, int old_h) {
                // Re-places both views for the new height in the current state; for example, a
                // HIDDEN banner that grows to 120 moves to -120 at once.
                bannerHeight = h;
                applyTranslationY(h, old_h, false);
            }
        });

        recyclerView = (SizeObservableRecyclerView) layout.findViewById(R.id.recyclerOverlayHeaderRecyclerView);
        recyclerView.setOnTouchListener(this);
        recyclerView.setOnSizeChangeListener(new OnSizeChangeListener() {
            @Override
            public void onSizeChange(int w, int h, int old_w, int old_h) {
                // The root height is passed as both old and new, so only the list-growth branch of
                // resolveRecyclerHeight can act.
                resolveRecyclerHeight(rootFrame.getLastHeight(), rootFrame.getLastHeight(),
                        old_h, h);
            }
        });

        rootFrame = (SizeObservableFrameLayout) layout.findViewById(R.id.frameOverlayHeaderRecyclerViewRoot);
        rootFrame.setOnTouchListener(this);
        rootFrame.setOnSizeChangeListener(new OnSizeChangeListener() {
            @Override
            public void onSizeChange(int w, int h, int old_w, int old_h) {
                // The list height is passed unchanged, so only the branches for a shrinking root
                // can act.
                resolveRecyclerHeight(old_h, h,
                        recyclerView.getCalculatedHeight(), recyclerView.getCalculatedHeight());
            }
        });
    }

    public void addBannerView(View bannerView) {
        bannerFrame.addView(bannerView);
    }

    public void setCallback(OverlayHeaderCallback callback) {
        this.callback = callback;
    }

    public void setListener(OnHeaderStateChangeListener listener) {
        this.listener = listener;
    }

    public boolean isHeaderShown() {
        return state == OverlayHeaderState.VISIBLE;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Flips only between the settled states and animates to the new one; during TOUCH_DOWN or
     * SCROLLING it does nothing.
     */
    public void toggleBanner() {
        switch (state) {
            case HIDDEN:
                state = OverlayHeaderState.VISIBLE;
                applyTranslationY(bannerHeight, bannerHeight, true);
                break;
            case VISIBLE:
                state = OverlayHeaderState.HIDDEN;
                applyTranslationY(bannerHeight, bannerHeight, true);
                break;
        }
    }

    /**
     * Always places the banner at 0 and pushes the list down by bannerHeight, but only a HIDDEN
     * state becomes VISIBLE; a touch state is kept.
     */
    public void showBanner(boolean animate) {
        if (state == OverlayHeaderState.HIDDEN) {
            state = OverlayHeaderState.VISIBLE;
        }

        setTranslateY(0, bannerHeight, animate);
    }

    /**
     * Always moves the banner off the top and the list to 0, but only a VISIBLE state becomes
     * HIDDEN.
     */
    public void hideBanner(boolean animate) {
        if (state == OverlayHeaderState.VISIBLE) {
            state = OverlayHeaderState.HIDDEN;
        }

        setTranslateY(-bannerHeight, 0, animate);
    }

    /**
     * Fits the list to the smaller of the root and content heights: shorter content wraps, and
     * otherwise the list gets exactly the root height. For example, root 800 with content 500
     * gives WRAP_CONTENT, and content 900 gives 800.
     */
    private void resolveRecyclerHeight(int oldRootHeight, int rootHeight,
                                       int oldCalculatedHeight, int calculatedHeight) {
        FrameLayout.LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
        int recyclerViewHeight = Math.min(rootHeight, calculatedHeight);
        int oldLayoutHeight = params.height;

        params.height = (recyclerViewHeight < rootHeight) ? LayoutParams.WRAP_CONTENT : rootHeight;
        recyclerView.setLayoutParams(params);

        float y = recyclerView.getTranslationY();
        // When the list grows while pushed down, the root is unchanged, and the growth pushes its
        // bottom past the root, the list is detached and shifted up just enough to end at the root
        // bottom. For example, with y 100, root 800, old 600 and new 750, the overflow is 50, so
        // the list moves to 50.
        if (y > 0 && oldCalculatedHeight < recyclerViewHeight && oldRootHeight == rootHeight) {
            if (oldCalculatedHeight + y <= rootHeight &&
                    recyclerViewHeight + y > rootHeight
                    ) {
                isBannerAttachedToList = false;
                setTranslateY(bannerFrame.getTranslationY(), y - (recyclerViewHeight + y - rootHeight));
            }
        }

        // root view got shorter
        if (oldRootHeight > rootHeight) {
            // Snaps rather than animates, putting the banner at -bannerHeight and the list at 0.
            hideBanner(false);
        }

        if (oldRootHeight > rootHeight // root view got shorter
                && oldLayoutHeight == LayoutParams.WRAP_CONTENT // recycler view was not full
                && params.height > 0) { // but now recycler view is full

            // Needs a layout manager and an adapter set on the list by the time the root shrinks.
            recyclerView.getLayoutManager().scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        }
    }

    /**
     * HIDDEN moves the banner to -bannerHeight and the list to 0. VISIBLE puts the banner at 0 and
     * the list under it when attached, or at its current offset otherwise, and this always
     * animates. During a touch, the banner keeps its offset clamped at -bannerHeight, and the list
     * follows it when attached or is capped at bannerHeight.
     */
    private void applyTranslationY(int bannerHeight, int contentHeight, boolean animate) {
        switch (state) {
            case HIDDEN:
                setTranslateY(-bannerHeight, 0, animate);
                break;
            case VISIBLE:
                applyBannerAttachmentToList(contentHeight);
                setTranslateY(0, (isBannerAttachedToList ? bannerHeight : recyclerView.getTranslationY()), true);
                break;
            default:
                applyBannerAttachmentToList(contentHeight);

                float finalTranslationY;
                float recyclerTranslationY;
                finalTranslationY = Math.max(-bannerHeight, bannerFrame.getTranslationY());
                recyclerTranslationY = isBannerAttachedToList
                        ? finalTranslationY + bannerHeight
                        : Math.min(recyclerView.getTranslationY(), bannerHeight);

                setTranslateY(finalTranslationY, recyclerTranslationY);
                break;
        }
    }

    /**
     * At the top only when the list cannot scroll up and the callback, if set, says it cannot
     * scroll up either.
     */
    private boolean isScrollOnTop() {
        return !recyclerView.canScrollVertically(-1) && (callback == null || !callback.canScrollTop());
    }

    private boolean isScrollOnBottom() {
        return !recyclerView.canScrollVertically(1);
    }

    /**
     * Attached when the banner's bottom (its offset plus contentHeight) equals the list offset, or
     * when it was already attached, and in both cases only while at the top. For example, a banner
     * at -40 with height 120 is attached to a list at 80.
     */
    private void applyBannerAttachmentToList(int contentHeight) {
        boolean isBannerOnContentTop = (bannerFrame.getTranslationY() + contentHeight == recyclerView.getTranslationY());
        isBannerAttachedToList = (isBannerAttachedToList || isBannerOnContentTop) && isScrollOnTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                state = OverlayHeaderState.TOUCH_DOWN;
                lastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if(handleTouchUp()) return true;
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if(handleTouchUp()) return true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == OverlayHeaderState.TOUCH_DOWN) {
                    state = OverlayHeaderState.SCROLLING;
                }
                if (state == OverlayHeaderState.SCROLLING) {
                    // diff is positive when the finger moves down.
                    float diff = (event.getRawY() - lastTouchY);
                    lastTouchY = event.getRawY();

                    float bannerY = bannerFrame.getTranslationY();
                    float recyclerY = recyclerView.getTranslationY();

                    if (isScrollOnTop()) {
                        if (diff >= 0) {
                            applyBannerAttachmentToList(bannerHeight);
                            // Dragging down never moves the banner up. For example, with height
                            // 120, banner at -120 and list at 0, a 30px drag gives banner
                            // max(-120, -90) = -90 and list 30, so both move by 30.
                            setTranslateY(Math.max(bannerY, diff + recyclerY - bannerHeight), diff + recyclerY);
                            return true;
                        } else if (diff < 0 && recyclerY > 0) {
                            applyBannerAttachmentToList(bannerHeight);
                            if (isBannerAttachedToList) {
                                setTranslateY(diff + recyclerY - bannerHeight, diff + recyclerY);
                            } else {
                                setTranslateY(bannerY, recyclerY + diff);
                            }
                            return true;
                        }
                    }
                }
                // Any move not consumed above, such as one made before the list reaches its top,
                // breaks the attachment.
                isBannerAttachedToList = false;
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Settles by the halfway rule: a banner above -bannerHeight/2 becomes VISIBLE and otherwise
     * HIDDEN, then animates there. For example, with height 120 a banner at -50 is above -60 and
     * becomes VISIBLE. A plain tap also settles. Returns true, consuming the up, only after a real
     * drag that ends with the list scrolled to offset 0.
     */
    private boolean handleTouchUp() {
        if (state == OverlayHeaderState.SCROLLING || state == OverlayHeaderState.TOUCH_DOWN) {
            boolean isScrolling = state == OverlayHeaderState.SCROLLING;
            if (bannerFrame.getTranslationY() > -bannerHeight / 2.0f) {
                state = OverlayHeaderState.VISIBLE;
            } else {
                state = OverlayHeaderState.HIDDEN;
            }

            applyTranslationY(bannerHeight, bannerHeight, true);
            if (isScrolling && recyclerView.computeVerticalScrollOffset() == 0) {
                return true;
            }
        }

        return false;
    }

    private void setTranslateY(float bannerY, float contentY) {
        setTranslateY(bannerY, contentY, false);
    }

    /**
     * Clamps the banner to [-bannerHeight, 0] and the list to [0, bannerHeight], and notifies the
     * listener on every call, with show only when the banner is exactly at 0. An animated move
     * reveals the banner at the start and hides it at the end if it finished fully off the top. An
     * immediate move cancels running animations first so they cannot overwrite the new values.
     */
    private void setTranslateY(float bannerY, float contentY, boolean animate) {
        bannerY = Math.min(0, bannerY);
        bannerY = Math.max(-bannerHeight, bannerY);

        contentY = Math.max(0, contentY);
        contentY = Math.min(bannerHeight, contentY);

        if (listener != null) {
            if (bannerY == 0) listener.onBannerShow();
            else listener.onBannerHide();
        }

        if (animate) {
            float finalContentY = contentY;
            float finalBannerY = bannerY;
            recyclerView.animate().translationY(finalContentY);
            bannerFrame.animate().translationY(finalBannerY)
                    .setListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            setBannerVisibility(true);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            setBannerVisibility(bannerFrame.getTranslationY() > -bannerHeight);
                        }
                    });
        } else {
            recyclerView.animate().cancel();
            bannerFrame.animate().cancel();

            recyclerView.setTranslationY(contentY);
            bannerFrame.setTranslationY(bannerY);

            setBannerVisibility(bannerY > -bannerHeight);
        }
    }

    /**
     * Passes INVISIBLE as the hidden value; unlike GONE, this keeps the banner in layout, so its
     * height stays available for the translations.
     */
    private void setBannerVisibility(boolean visible) {
        Views.setVisibility(bannerFrame, visible, View.INVISIBLE);
    }
}
