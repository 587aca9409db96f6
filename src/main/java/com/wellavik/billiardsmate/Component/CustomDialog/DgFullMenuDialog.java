/*
 * Full-screen menu dialog offering three status choices and a cancel button. It is built entirely
 * in its constructor rather than in onCreate. The current status code picks one button to tint
 * red. Every tap is forwarded to the OnClickListener from SetClickListener without a null check,
 * so the listener must be set before the dialog is shown.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.wellavik.billiardsmate.R;

public class DgFullMenuDialog  extends Dialog {

    private TextView btnStatus1;
    private TextView btnStatus2;
    private TextView btnStatus3;
    private TextView btnCancel;

    private OnClickListener _Listener;

    public DgFullMenuDialog( Context context, String status ) {
        super(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);

        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable( Color.TRANSPARENT ));

        // Replaces the transparent drawable set just above with the dg_back_dialog colour.
        getWindow().setBackgroundDrawableResource(R.color.dg_back_dialog);

        setContentView(R.layout.layout_dialog_full_menu);

        btnStatus1 = findViewById(R.id.btnStatus1);
        btnStatus2 = findViewById(R.id.btnStatus2);
        btnStatus3 = findViewById(R.id.btnStatus3);
        btnCancel = findViewById(R.id.btnCancel);

        // Codes 01, 02 and 09 map to buttons 1, 2 and 3; any other code highlights none, and a
        // null status throws on equals.
        if(status.equals("01")) {
            btnStatus1.setTextColor(Color.parseColor("#ff3333"));
        } else if(status.equals("02")) {
            btnStatus2.setTextColor(Color.parseColor("#ff3333"));
        } else if(status.equals("09")) {
            btnStatus3.setTextColor(Color.parseColor("#ff3333"));
        }

        btnStatus1.setOnClickListener((v) -> {
            _Listener.onStatusClick1();
        });

        btnStatus2.setOnClickListener((v) -> {
            _Listener.onStatusClick2();
        });

        btnStatus3.setOnClickListener((v) -> {
            _Listener.onStatusClick3();
        });

        btnCancel.setOnClickListener((v) -> {
            _Listener.onCancelClick();

        });
    }

    public void SetClickListener( OnClickListener listener ) {
        _Listener = listener;
    }

    public interface OnClickListener {
        void onStatusClick1();
        void onStatusClick2();
        void onStatusClick3();
        void onCancelClick();
    }
}
