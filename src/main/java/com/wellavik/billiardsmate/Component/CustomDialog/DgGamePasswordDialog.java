/*
 * Asks for a game password: shows an optional message, an edit field and a result text whose
 * visibility callers toggle. SetMessage must be called before GetView to take effect.
 * GetEditPassword and SetPwdResultVisible use views created by GetView, so they return null or
 * throw if called before the view is built.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellavik.billiardsmate.R;

public class DgGamePasswordDialog extends DgDialog
{
	// region Member Variable
	private TextView _Message;
	private String _Msg;
	private EditText _Passowrd;
	private TextView _PwdResult;
	// endregion

	public DgGamePasswordDialog(@NonNull Context context)
	{
		super(context);
	}

	public DgGamePasswordDialog(@NonNull Context context, int themeResId)
	{
		super(context, themeResId);
	}

	public DgGamePasswordDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}

	@Override
	protected View GetView()
	{
		View ViewContent = LayoutInflater.from(_Ctx).inflate(R.layout.layout_dialog_game_password, null);
		_Message = (TextView) ViewContent.findViewById(R.id.txt_dialog_message);
		// With no message set, the layout's own text stays.
		if(_Msg != null)
		{
			_Message.setText(_Msg);
		}

		_Passowrd = (EditText) ViewContent.findViewById(R.id.edt_dialog_password);
		_PwdResult = (TextView) ViewContent.findViewById(R.id.txt_dialog_password_result);

		return GetTwoButtonView(ViewContent, "비밀번호입력", _Ctx.getString(R.string.dialog_ok), _Ctx.getString(R.string.dialog_cancel));
	}

	public void SetMessage(String msg)
	{
		_Msg = msg;
	}

	public EditText GetEditPassword()
	{
		return _Passowrd;
	}

	public void SetPwdResultVisible(boolean purpose)
	{
		// INVISIBLE rather than GONE keeps the result text's space, so the layout does not shift
		// when the result appears.
		if(purpose)
			_PwdResult.setVisibility(View.VISIBLE);
		else
			_PwdResult.setVisibility(View.INVISIBLE);
	}
}
