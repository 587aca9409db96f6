/*
 * Message dialog that formats a nickname into the dialog_invite_refuse string resource and shows
 * it in a one-red-button frame with a fixed title and button label. SetNickName stores the
 * nickname and returns this for chaining. It must be called before GetView builds the layout,
 * because GetView is where the text is formatted.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;

import com.wellavik.billiardsmate.R;

public class DgRefuseDialog extends DgDialog
{

	private String _Nick;

	public DgRefuseDialog(@NonNull Context context)
	{
		super(context);
	}

	public DgRefuseDialog(@NonNull Context context, int themeResId)
	{
		super(context, themeResId);
	}

	public DgRefuseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}

	@Override
	protected View GetView()
	{
		View v = LayoutInflater.from(_Ctx).inflate(R.layout.layout_dialog_msg, null);
		AppCompatTextView txt = (AppCompatTextView)v.findViewById(R.id.txt_dialog_msg);
		txt.setText(String.format(_Ctx.getString(R.string.dialog_invite_refuse), _Nick));
		return GetOneRedButtonView(v, "친구초대", "확인");
	}

	public DgRefuseDialog SetNickName(String nick)
	{
		_Nick = nick;
		return this;
	}
}
