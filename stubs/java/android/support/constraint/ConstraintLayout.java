// Stand-in for the Android support library (constraint-layout): ConstraintLayout as a RelativeLayout. Each child's
// app:layout_constraint{Left,Right,Top,Bottom,Start,End,Baseline}_to...Of attribute ("parent" or a sibling id)
// becomes the matching RelativeLayout rule. A child held on both opposite sides by the parent is centred on that
// axis, unless its size there is 0dp (match constraint), which stretches it; held on both sides otherwise, only the
// left/start/top side is kept. Bias, chains, ratios and guidelines are not supported.
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ConstraintLayout extends RelativeLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children get RelativeLayout rules here instead of constraint params, whereas the library's
     * ConstraintLayout is a ViewGroup with its own LayoutParams and constraint solver.
     */
    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {

        private static final int PARENT = 0;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            int left = 0, right = 0, top = 0, bottom = 0;
            boolean leftParent = false, rightParent = false, topParent = false, bottomParent = false;
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if (name == null || !name.startsWith("layout_constraint")) {
                    continue;
                }
                int anchor = attrs.getAttributeResourceValue(i, PARENT);
                boolean parent = anchor == PARENT;
                switch (name.substring("layout_constraint".length())) {
                    case "Left_toLeftOf":
                    case "Start_toStartOf":
                        left = parent ? ALIGN_PARENT_START : ALIGN_START;
                        leftParent = parent;
                        rule(left, anchor);
                        break;
                    // A start edge tied to the parent's far edge is dropped here, as are the other
                    // outward parent anchors below, while the library places such a view beyond
                    // the parent's edge.
                    case "Left_toRightOf":
                    case "Start_toEndOf":
                        if (!parent) {
                            left = END_OF;
                            rule(left, anchor);
                        }
                        break;
                    case "Right_toRightOf":
                    case "End_toEndOf":
                        right = parent ? ALIGN_PARENT_END : ALIGN_END;
                        rightParent = parent;
                        rule(right, anchor);
                        break;
                    case "Right_toLeftOf":
                    case "End_toStartOf":
                        if (!parent) {
                            right = START_OF;
                            rule(right, anchor);
                        }
                        break;
                    case "Top_toTopOf":
                        top = parent ? ALIGN_PARENT_TOP : ALIGN_TOP;
                        topParent = parent;
                        rule(top, anchor);
                        break;
                    case "Top_toBottomOf":
                        if (!parent) {
                            top = BELOW;
                            rule(top, anchor);
                        }
                        break;
                    case "Bottom_toBottomOf":
                        bottom = parent ? ALIGN_PARENT_BOTTOM : ALIGN_BOTTOM;
                        bottomParent = parent;
                        rule(bottom, anchor);
                        break;
                    case "Bottom_toTopOf":
                        if (!parent) {
                            bottom = ABOVE;
                            rule(bottom, anchor);
                        }
                        break;
                    case "Baseline_toBaselineOf":
                        if (!parent) {
                            rule(ALIGN_BASELINE, anchor);
                        }
                        break;
                    default:
                        break;
                }
            }
            if (left != 0 && right != 0 && width != 0) {
                removeRule(right);
                if (leftParent && rightParent) {
                    removeRule(left);
                    addRule(CENTER_HORIZONTAL);
                }
            }
            if (top != 0 && bottom != 0 && height != 0) {
                removeRule(bottom);
                if (topParent && bottomParent) {
                    removeRule(top);
                    addRule(CENTER_VERTICAL);
                }
            }
        }

        private void rule(int verb, int anchor) {
            if (anchor == PARENT) {
                addRule(verb);
            } else {
                addRule(verb, anchor);
            }
        }
    }
}
