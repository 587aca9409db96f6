/*
 * Flows buttons into right-aligned rows. add measures each button unconstrained and appends it to
 * the current row, or starts a new row with a top margin when the remaining width is smaller than
 * the button. The remaining width lives in availableWidth and is reset by refresh. A new row's
 * width comes from setWidth, which should be called before add; the value -1 makes the first add
 * open a row.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.action;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordavel.channel.plugin.android.util.Utils;

public class ActionButtonLayout extends LinearLayout {

    private Context context;
    private int LINE_MARGIN;

    private int availableWidth;
    private int parentWidth;

    @Nullable
    private LinearLayout lineLayout;

    public ActionButtonLayout(Context context) {
        super(context);
        init(context);
    }

    public ActionButtonLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActionButtonLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LINE_MARGIN = (int) Utils.dpToPx(context, 4);

        availableWidth = -1;
    }

    public void refresh() {
        lineLayout = null;
        availableWidth = -1;
    }

    public void add(View button) {
        int width = getWidth(button);
        // Example: with parentWidth 300, buttons of 120, 120 and 100 put two on the first row,
        // leaving 60, and the third opens a new row.
        if (availableWidth < width) {
            lineLayout = getLineLayout(context);
            addView(lineLayout);
            measure(0, 0);
            availableWidth = parentWidth;
        }

        if (lineLayout != null) {
            lineLayout.addView(button);
        }

        // Clamping at -1 leaves an oversized button alone on its row: a 350 button in a 300 row
        // leaves -1, so the next add opens another row.
        availableWidth = Math.max(-1, availableWidth - width);
    }

    public void setWidth(int width) {
        this.parentWidth = width;
    }

    public int getWidth(View view) {
        view.measure(0, 0);
        return view.getMeasuredWidth();
    }

    public LinearLayout getLineLayout(Context context) {
        LinearLayout lineLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = LINE_MARGIN;
        lineLayout.setLayoutParams(params);
        lineLayout.setGravity(Gravity.END);

        return lineLayout;
    }
}
