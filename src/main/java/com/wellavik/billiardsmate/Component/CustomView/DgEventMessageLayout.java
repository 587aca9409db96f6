/*
 * Shows a list of event comments as a vertical stack of inflated rows. Top-level comments and
 * replies use different row layouts. SetMsgList replaces the list and rebuilds every row, while
 * AddMsgList appends models and inflates rows only for the new ones. Reply and delete taps are
 * forwarded with the comment's index to the listener set through SetItemClickListener. The
 * logged-in member index is read once in Init and decides which rows get a delete button.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellavik.billiardsmate.Model.DgEventCommentModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;

public class DgEventMessageLayout extends LinearLayout {
	private Context _Ctx;
	private ArrayList<DgEventCommentModel> _MsgList;

	// 로그인 한 M_IDX
	private int M_IDX = -1;

	public interface EventMessageClickListener {
		void OnclickReply(int commentIdx);
		void OnclickClose(int commentIdx);
	}

	protected EventMessageClickListener ItemClickListener;
	public void SetItemClickListener(EventMessageClickListener listener) {
		ItemClickListener = listener;
	}

	public DgEventMessageLayout(Context context) {
		super(context);
		Init(context);
	}

	public DgEventMessageLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}

	public DgEventMessageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		Init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DgEventMessageLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		Init(context);
	}

	/**
	 * Every constructor ends here, so the member check runs once per view; a later login does not
	 * update M_IDX.
	 */
	private void Init(Context context) {
		_Ctx = context;
		// M_IDX 셋팅
		if (DgProfileModel.GetInstance().IsMember()) {
			M_IDX = DgProfileModel.GetInstance().GetMidx();
		}
	}

	/**
	 * Accepts a raw list that is stored and read as comment models, so any other element type
	 * fails with a cast error when AddViews iterates it.
	 */
	public void SetMsgList(ArrayList msgs) {
		_MsgList = msgs;
		ResetViews();
	}

	public int GetMsgCnt() {
		return _MsgList.size();
	}

	/**
	 * Unlike SetMsgList, existing rows are kept and only the new models are inflated, so rows
	 * appear in the order the batches were added.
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
	 * Adds one row per model without clearing, so callers that need a full rebuild must remove
	 * views first, as ResetViews does.
	 */
	private void AddViews(ArrayList<DgEventCommentModel> list) {
		LayoutInflater inflater = LayoutInflater.from(_Ctx);
		View view;
		for (final DgEventCommentModel model : list) {
			// The reply layout is the default and is replaced below when the comment is its own
			// parent.
			view = inflater.inflate(R.layout.item_game_message_reply, null);

			// A comment whose parent index equals its own index is top-level; the values are
			// compared as strings so equal boxed numbers match, e.g. parent 12 and index 12 pick
			// item_game_message, parent 12 and index 15 keep the reply layout.
			if (model.GetEcPidx().toString().equals(model.GetEcIdx().toString())) {
				view = inflater.inflate(R.layout.item_game_message, null);
			}

			AppCompatTextView txtNick = (AppCompatTextView)view.findViewById(R.id.txt_game_msg_nick);
			AppCompatTextView txtBody = (AppCompatTextView)view.findViewById(R.id.txt_game_msg_body);
			AppCompatTextView txtDate = (AppCompatTextView)view.findViewById(R.id.txt_game_msg_date);
			ImageView btnReply = (ImageView) view.findViewById(R.id.btnReply);
			ImageView btnX = (ImageView) view.findViewById(R.id.btnX);

			txtNick.setText(model.GetNickName());
			txtBody.setText(model.GetContentEncode());
			txtDate.setText(model.GetRegDt());

			// The lambda captures this row's model, so each button reports its own comment index;
			// a listener set after the rows exist is still used because the field is read at tap
			// time.
			btnReply.setOnClickListener(v -> {
				if (ItemClickListener != null) {
					ItemClickListener.OnclickReply(model.GetEcIdx());
				}
			});

			btnX.setOnClickListener(v -> {
				if (ItemClickListener != null) {
					ItemClickListener.OnclickClose(model.GetEcIdx());
				}
			});

			// Only top-level comments offer a reply button, so replies cannot be nested deeper.
			if (model.GetEcPidx().toString().equals(model.GetEcIdx().toString())) {
				btnReply.setVisibility(View.VISIBLE);
			} else {
				btnReply.setVisibility(View.GONE);
			}

			// The delete button appears only on comments written by the logged-in member.
			if (M_IDX == model.GetMIdx()) {
				btnX.setVisibility(View.VISIBLE);
			} else {
				btnX.setVisibility(View.GONE);
			}

			addView(view);
		}
		requestLayout();
	}
}
