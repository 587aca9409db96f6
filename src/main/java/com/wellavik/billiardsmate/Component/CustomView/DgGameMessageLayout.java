/*
 * Shows game comments as a vertical stack of inflated rows with nickname, text and date.
 * SetMsgList replaces the list and rebuilds all rows, while AddMsgList appends models and inflates
 * rows only for them; rows carry no buttons or listeners.
 */
package com.wellavik.billiardsmate.Component.CustomView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wellavik.billiardsmate.Model.DgCommentModel;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;

public class DgGameMessageLayout extends LinearLayout {
	private Context _Ctx;
	private ArrayList<DgCommentModel> _MsgList;

	public DgGameMessageLayout(Context context) {
		super(context);
		Init(context);
	}

	public DgGameMessageLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}

	public DgGameMessageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		Init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DgGameMessageLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		Init(context);
	}

	private void Init(Context context) {
		_Ctx = context;
	}

	/**
	 * Accepts a raw list that AddViews iterates as comment models, so other element types fail
	 * with a cast error there; the list is stored as given and rows are rebuilt from it.
	 */
	public void SetMsgList(ArrayList msgs) {
		_MsgList = msgs;
		ResetViews();
	}

	public int GetMsgCnt() {
		return _MsgList.size();
	}

	/**
	 * Creates the list on the first append, then adds only the new rows after the existing ones,
	 * keeping rows in batch order.
	 */
	public void AddMsgList(ArrayList msgs) {
		if (_MsgList == null) {
			_MsgList = new ArrayList<>();
		}
		_MsgList.addAll(msgs);
		AddViews(msgs);
	}

	private void ResetViews() {
		removeAllViews();
		AddViews(_MsgList);
	}

	/**
	 * Appends without clearing, so a full rebuild relies on ResetViews removing the old rows
	 * first; body text comes from GetContent rather than an encoded variant.
	 */
	private void AddViews(ArrayList<DgCommentModel> list) {
		LayoutInflater inflater = LayoutInflater.from(_Ctx);
		View view;
		for (final DgCommentModel model : list) {
			view = inflater.inflate(R.layout.item_game_message_v2, null);

			AppCompatTextView txtNick = (AppCompatTextView)view.findViewById(R.id.txt_game_msg_nick);
			AppCompatTextView txtBody = (AppCompatTextView)view.findViewById(R.id.txt_game_msg_body);
			AppCompatTextView txtDate = (AppCompatTextView)view.findViewById(R.id.txt_game_msg_date);

			txtNick.setText(model.GetNickName());
			txtBody.setText(model.GetContent());
			txtDate.setText(model.GetRegDt());
			addView(view);
		}
		requestLayout();
	}
}
