/*
 * Text view that draws its text twice to get an outline: first as a stroked pass in the outline
 * colour, then as the normal filled pass on top. Stroke width and colour come from XML attributes
 * in Init; the one-argument constructor skips Init, so such a view keeps width 0 and draws like a
 * plain text view.
 */
package com.wellavik.billiardsmate.Component.CustomView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.wellavik.billiardsmate.R;

public class DgOutlineTextView extends AppCompatTextView
{
    private float _strokeWidth = 0f;
    private int _strokeColor;
    public DgOutlineTextView(Context context)
    {
        super(context);
    }

    public DgOutlineTextView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        Init(context, attrs);
    }

    public DgOutlineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        Init(context, attrs);
    }

    private void Init(Context context, @Nullable AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DgOutlineTextView);
        // styleable indices: 0 = stroke color, 1 = stroke width
        _strokeWidth = a.getDimension(1, 0);
        _strokeColor = a.getColor(0, Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (_strokeWidth != 0f)
        {
            // Saved so the fill pass can restore the caller's colours after the stroke colour has
            // been swapped in.
            ColorStateList textColor = getTextColors();
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(_strokeWidth);
            setTextColor(_strokeColor);
            super.onDraw(canvas);

            getPaint().setStyle(Paint.Style.FILL);
            setTextColor(textColor);
        }
        super.onDraw(canvas);
    }
}
