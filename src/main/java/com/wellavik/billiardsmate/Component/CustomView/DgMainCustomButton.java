/*
 * Compound button view that inflates a fixed layout holding an icon, a caption and a "new" marker
 * image, fills the icon and caption from XML attributes, and adds the inflated tree as its single
 * full-size child. Every constructor funnels into Init, so the marker reference is set before
 * SetNewMarkVisible can be called, and the marker starts hidden until a caller shows it.
 */
package com.wellavik.billiardsmate.Component.CustomView;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wellavik.billiardsmate.R;

public class DgMainCustomButton extends LinearLayout
{
    private AppCompatImageView _imgNew;

    public DgMainCustomButton(Context context)
    {
        super(context);
        Init(context, null);
    }

    public DgMainCustomButton(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        Init(context, attrs);
    }

    public DgMainCustomButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        Init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DgMainCustomButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        Init(context, attrs);
    }

    private void Init(Context context, AttributeSet attrs)
    {
        // Inflated with no parent, so the layout root's own size attributes are ignored; the
        // MATCH_PARENT params passed to addView below decide its size instead.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_main_custom_button, null);
        AppCompatImageView imgView = (AppCompatImageView) view.findViewById(R.id.img_custom_btn);
        AppCompatTextView txtView = (AppCompatTextView) view.findViewById(R.id.txt_custom_btn);
        _imgNew = (AppCompatImageView) view.findViewById(R.id.img_custom_btn_new);
        // INVISIBLE rather than GONE keeps the marker's space reserved, so toggling it never
        // shifts the icon or caption.
        _imgNew.setVisibility(View.INVISIBLE);
        // A view created from code has no attributes, so the layout's inflated image and text stay
        // as they are.
        if (attrs != null)
        {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DgMainCustomButton);
            // styleable indices: 0 = image, 1 = text
            Drawable resImg = a.getDrawable(0);
            String text = a.getString(1);
            imgView.setImageDrawable(resImg);
            txtView.setText(text);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void SetNewMarkVisible(boolean isVisible)
    {
        if (isVisible)
        {
            _imgNew.setVisibility(VISIBLE);
        }
        else
        {
            _imgNew.setVisibility(INVISIBLE);
        }
    }
}
