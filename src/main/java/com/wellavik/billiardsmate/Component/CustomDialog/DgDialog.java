/*
 * Abstract base for the app's custom dialogs. When the dialog is created, it makes the window
 * background transparent, removes the title bar and installs whatever view the subclass returns
 * from GetView. Subclasses wrap their content in one of the frame builders. Each builder inflates
 * a layout, inserts the content into its v_custom_dialog container and wires its controls. A
 * control tap goes to _ClickListener with BUTTON_POSITIVE or BUTTON_NEGATIVE when a listener is
 * set, and otherwise dismisses the dialog.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.wellavik.billiardsmate.R;

public abstract class DgDialog extends Dialog {
    /**
     * Context passed to the constructor; the frame builders inflate from it, and subclasses use it
     * for API calls and toasts.
     */
    protected Context _Ctx;

    /**
     * While this is set, no frame control dismisses the dialog by itself, so the listener must
     * call dismiss if it wants the dialog closed.
     */
    public DialogInterface.OnClickListener _ClickListener;

    protected AppCompatButton _btnPosi;
    protected AppCompatButton _btnNega;

    public DgDialog( @NonNull Context context ) {
        super(context);

        _Ctx = context;
    }

    public DgDialog( @NonNull Context context, int themeResId ) {
        super(context, themeResId);

        _Ctx = context;
    }

    public DgDialog( @NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener ) {
        super(context, cancelable, cancelListener);

        _Ctx = context;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        // The transparent window background leaves the inflated frame as the only visible panel.
        getWindow().setBackgroundDrawable(new ColorDrawable( Color.TRANSPARENT ));
        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // GetView runs here, on first show, so setters that affect the built view have to be
        // applied before show.
        setContentView(GetView());
    }

    protected abstract View GetView();

    /**
     * The choice between listener and dismiss is made once, at build time, so a listener set after
     * this runs is not used by this button.
     */
    protected View GetOneBlackButtonView( View view, String positive ) {
        View container = LayoutInflater.from(_Ctx).inflate(R.layout.layout_one_black_btn_dialog, null);

        ((LinearLayout) container.findViewById(R.id.v_custom_dialog)).addView(view);

        _btnPosi = container.findViewById(R.id.btn_dialog_posi);
        _btnPosi.setText(positive);

        if( _ClickListener != null ){
            _btnPosi.setOnClickListener(v -> _ClickListener.onClick(this, BUTTON_POSITIVE));
        } else {
            _btnPosi.setOnClickListener(v -> this.dismiss());
        }

        return container;
    }

    /**
     * Adds a title and a close control to the one-button frame; the close control reports
     * BUTTON_NEGATIVE, and both controls choose listener or dismiss at build time.
     */
    protected View GetOneRedButtonView( View view, String title, String positive ) {
        View container = LayoutInflater.from(_Ctx).inflate(R.layout.layout_one_red_btn_dialog, null);

        AppCompatTextView txtTitle   = container.findViewById(R.id.txt_one_btn_dialog_title);
        txtTitle.setText(title);

        ((LinearLayout) container.findViewById(R.id.v_custom_dialog)).addView(view);

        container.findViewById(R.id.btn_one_btn_dialog_close).setOnClickListener(v -> {
            if( _ClickListener != null ) {
                _ClickListener.onClick(this, BUTTON_NEGATIVE);
            } else {
                this.dismiss();
            }
        });

        _btnPosi = container.findViewById(R.id.btn_dialog_posi);
        _btnPosi.setText(positive);

        if( _ClickListener != null ){
            _btnPosi.setOnClickListener(v -> _ClickListener.onClick(this, BUTTON_POSITIVE));
        } else {
            _btnPosi.setOnClickListener(v -> this.dismiss());
        }

        return container;
    }

    /**
     * Unlike the one-button frames, each control here checks _ClickListener at tap time, so a
     * listener set after the build is still used; close and the negative button both report
     * BUTTON_NEGATIVE.
     */
    protected View GetTwoButtonView( View view, String title, String positive, String negative ) {
        View container = LayoutInflater.from(_Ctx).inflate(R.layout.layout_two_btn_dialog, null);

        ((LinearLayout) container.findViewById(R.id.v_custom_dialog)).addView(view);

        AppCompatTextView txtTitle  = container.findViewById(R.id.txt_two_btn_dialog_title);
        txtTitle.setText(title);

        container.findViewById(R.id.btn_two_btn_dialog_close).setOnClickListener(v -> {
            if( _ClickListener != null ) {
                _ClickListener.onClick(this, BUTTON_NEGATIVE);
            } else {
                this.dismiss();
            }
        });

        _btnNega = container.findViewById(R.id.btn_dialog_nega);
        _btnNega.setVisibility(View.VISIBLE);
        _btnNega.setText(negative);
        _btnNega.setOnClickListener(v -> {
            if( _ClickListener != null ) {
                _ClickListener.onClick(this, BUTTON_NEGATIVE);
            } else {
                this.dismiss();
            }
        });

        _btnPosi = container.findViewById(R.id.btn_dialog_posi);
        _btnPosi.setVisibility(View.VISIBLE);
        _btnPosi.setText(positive);
        _btnPosi.setOnClickListener(v -> {
            if( _ClickListener != null ) {
                _ClickListener.onClick(this, BUTTON_POSITIVE);
            } else {
                this.dismiss();
            }
        });

        return container;
    }

    /**
     * Reuses the two-button layout but hides the whole button row, leaving only the title and the
     * close control.
     */
    protected View GetTitleView( View view, String title ) {
        View container = LayoutInflater.from(_Ctx).inflate(R.layout.layout_two_btn_dialog, null);

        ((LinearLayout) container.findViewById(R.id.v_custom_dialog)).addView(view);

        AppCompatTextView txtTitle  = container.findViewById(R.id.txt_two_btn_dialog_title);
        txtTitle.setText(title);

        container.findViewById(R.id.btn_two_btn_dialog_close).setOnClickListener(v -> {
            if( _ClickListener != null ) {
                _ClickListener.onClick(this, BUTTON_NEGATIVE);
            } else {
                this.dismiss();
            }
        });

        container.findViewById(R.id.ly_dialog_btn).setVisibility(View.GONE);

        return container;
    }

    public DgDialog SetCancelable( boolean isCancel ) {
        setCancelable(isCancel);

        return this;
    }

    public DgDialog SetAddress( String gu, String si, String dong ) {
        return this;
    }

    /**
     * Returns this for chaining; for the one-button frames it must be called before the dialog is
     * first shown.
     */
    public DgDialog SetClickListener( DialogInterface.OnClickListener onClick ) {
        _ClickListener  = onClick;

        return this;
    }
}
