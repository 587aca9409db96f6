/*
 * Shows a game's details with a message in a dialog. Callers chain the Set methods to store a game
 * model, message, title, password and button type, and GetView later reads those fields, so they
 * must be set before it runs; without a model it throws a NullPointerException. GetView copies the
 * model's hall, event, average, persons and date into text views. It shows the password row only
 * for secret games, and it picks accept/decline or move/cancel button labels by the stored type.
 * GetGameModel returns the same model so whoever handles the buttons can act on the game.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wellavik.billiardsmate.Model.DgGameModel;
import com.wellavik.billiardsmate.R;

public class DgGameInviteMsgDialog extends DgDialog
{
	// region Member Variable
	public static final int BTN_TYPE_OK_CANCEL = 0x01;
	public static final int BTN_TYPE_INVITE = 0x02;
	private DgGameModel _Matching;
	private String _Message;
	private String _Title;
	private String _Password;
	private String _Nick;
	private LinearLayout _lyPass;
	private int _Type;

	private static final int COUNTDOWN_MSG = 100;
	// endregion

	// region Constructor
	public DgGameInviteMsgDialog(@NonNull Context context)
	{
		super(context);
	}

	public DgGameInviteMsgDialog(@NonNull Context context, int themeResId)
	{
		super(context, themeResId);
	}

	public DgGameInviteMsgDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}
	// endregion

	// region Override Method
	@Override
	protected View GetView()
	{
		View vContent = LayoutInflater.from(_Ctx).inflate(R.layout.layout_dialog_invite_msg, null);
		((AppCompatTextView)vContent.findViewById(R.id.txt_invite_msg_billiardhall)).setText(_Matching.GetHallName());
		((AppCompatTextView)vContent.findViewById(R.id.txt_invite_msg_category)).setText(_Matching.GetEventNm());
		((AppCompatTextView)vContent.findViewById(R.id.txt_invite_msg_average)).setText(_Matching.GetAverageNm());
		((AppCompatTextView)vContent.findViewById(R.id.txt_invite_msg_team)).setText(_Matching.GetPersonsNm());

		((AppCompatTextView)vContent.findViewById(R.id.txt_invite_msg_date)).setText(_Matching.GetGameDateTime());
		((AppCompatTextView)vContent.findViewById(R.id.txt_invite_msg_host)).setText(_Message);

		_lyPass = (LinearLayout)vContent.findViewById(R.id.ly_invite_msg_pwd);
		((AppCompatTextView)vContent.findViewById(R.id.txt_invite_msg_pwd)).setText("비밀번호 : " + _Password);

		// Only an exact "Y" shows the password row, so "N" or a lower-case "y" hides it; a null
		// flag throws here.
		if(_Matching.GetSecret_Yn().compareTo("Y") == 0)
		{
			_lyPass.setVisibility(View.VISIBLE);
		}
		else
		{
			_lyPass.setVisibility(View.GONE);
		}

		View vRet;
		// Type 0x02 labels the buttons 수락/거절, and every other value labels them 이동/취소.
		if(_Type == BTN_TYPE_INVITE)
		{
			vRet = GetTwoButtonView(vContent, _Title, "수락", "거절");
		}
		else
		{
			vRet = GetTwoButtonView(vContent, _Title, "이동", "취소");
		}

		return vRet;
	}
	// endregion

	// region Public Method
	public DgGameInviteMsgDialog SetHostNickName(String name)
	{
		_Nick = name;
		return this;
	}

	public DgGameInviteMsgDialog SetMatchModel(DgGameModel model)
	{
		_Matching = model;
		return this;
	}

	public DgGameInviteMsgDialog SetMsg(String msg)
	{
		_Message = msg;
		return this;
	}

	public DgGameInviteMsgDialog SetPassword(String pwd)
	{
		_Password = pwd;
		return this;
	}

	public DgGameInviteMsgDialog SetTitle(String title)
	{
		 _Title = title;
		return this;
	}

	public DgGameInviteMsgDialog SetButtonType(int type)
	{
		_Type = type;
		return this;
	}

	public DgGameModel GetGameModel()
	{
		return _Matching;
	}
	// endregion

	@Override
	public void show()
	{
		super.show();
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
	}
}
