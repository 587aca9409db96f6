/*
 * Dialog that shows a titled message with a consent checkbox inside the shared two-button frame.
 * SetTitle and SetMsg store the texts that GetView places, so they must be called before the
 * layout is built. After the user answers, GetCheck reports the checkbox state, and button clicks
 * go to the base class's click listener as BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavik.billiardsmate.R;

public class DgPolicyDialog extends DgDialog
{
	private String _Title;
	private String _Msg;
	private CheckBox _Check;

	public DgPolicyDialog(@NonNull Context context)
	{

		super(context);
	}

	public DgPolicyDialog(@NonNull Context context, int themeResId)
	{

		super(context, themeResId);
	}

	public DgPolicyDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener)
	{

		super(context, cancelable, cancelListener);
	}

	@Override
	protected View GetView()
	{

		View v = LayoutInflater.from(_Ctx).inflate(R.layout.layout_dialog_policy, null);
		TextView txt = (TextView)v.findViewById(R.id.txt_dialog_message);
		txt.setText(_Msg);
		// Kept as a field so GetCheck can read it later; it stays null until GetView has run.
		_Check = (CheckBox)v.findViewById(R.id.chk_policy);

		// The positive button uses a fixed label instead of the OK string resource.
		return GetTwoButtonView(v, _Title, "혜택받기", _Ctx.getString(R.string.dialog_cancel));
	}

	public boolean GetCheck()
	{
		return _Check.isChecked();
	}

	/**
	 * The close icon and the negative button report BUTTON_NEGATIVE, and the positive button
	 * reports BUTTON_POSITIVE. Each one falls back to dismiss when no click listener is set.
	 */
	@Override
	protected View GetTwoButtonView(View v, String title, String posiBtnStr, String negaBtnStr)
	{
		View cv = LayoutInflater.from(_Ctx).inflate(R.layout.layout_two_btn_white_dialog, null);
		LinearLayout vCustomDialog = (LinearLayout)cv.findViewById(R.id.v_custom_dialog);
		vCustomDialog.addView(v);

		AppCompatTextView txtTitle = (AppCompatTextView)cv.findViewById(R.id.txt_two_btn_dialog_title);
		txtTitle.setText(title);

		cv.findViewById(R.id.btn_two_btn_dialog_close).setOnClickListener(i ->
		{
			if(_ClickListener != null)
				_ClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			else
				dismiss();
		});

		_btnNega = (AppCompatButton)cv.findViewById(R.id.btn_dialog_nega);
		_btnNega.setVisibility(View.VISIBLE);
		_btnNega.setText(negaBtnStr);


		_btnNega.setOnClickListener(i ->
		{

			if(_ClickListener != null)
				_ClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			else
				dismiss();

		});

		_btnPosi = (AppCompatButton)cv.findViewById(R.id.btn_dialog_posi);
		_btnPosi.setVisibility(View.VISIBLE);
		_btnPosi.setText(posiBtnStr);

		_btnPosi.setOnClickListener(i ->
		{
			if(_ClickListener != null)
				_ClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			else
				dismiss();
		});

		return cv;
	}

	/**
	 * Both setters return this so they can be chained before the dialog is shown.
	 */
	public DgPolicyDialog SetTitle(String _Title)
	{
		this._Title = _Title;
		return this;
	}

	public DgPolicyDialog SetMsg(String _Msg)
	{
		this._Msg = _Msg;
		return this;
	}
}
