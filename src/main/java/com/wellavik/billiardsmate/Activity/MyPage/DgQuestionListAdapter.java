/*
 * Turns a list of inquiry models into an expandable list where each group row shows one question
 * and at most one child row shows its answer. Group and child views are reused by storing a holder
 * object in each inflated view's tag. getChildrenCount and getChild apply the same test (answer
 * content and update date both non-null), so an unanswered inquiry appears as a group with no
 * child. The child position is never read, because a group has at most one child.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellavik.billiardsmate.Component.Recycler.DgExpandableListAdapter;
import com.wellavik.billiardsmate.Model.DgInquiryModel;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;

public class DgQuestionListAdapter extends DgExpandableListAdapter<DgInquiryModel>
{
	// ---------- viewholder ------------
	class PViewHolder
	{
		AppCompatTextView date;
		AppCompatTextView question;
		AppCompatTextView title;
	}

	class CViewHolder
	{
		AppCompatTextView date;
		AppCompatTextView answer;
		AppCompatTextView title;
	}

	public DgQuestionListAdapter(ArrayList<DgInquiryModel> list)
	{
		super();
		// Stores the caller's list reference itself in the inherited field, so later changes to
		// that list show up the next time rows are requested.
		_Items = list;
	}

	@Override
	public View getGroupView(int _NPos, boolean _IsExpanded, View _View, ViewGroup _Parent)
	{
		PViewHolder holder;

		if(_View == null) {
			holder = new PViewHolder();

			_View = LayoutInflater.from(_Parent.getContext()).inflate(R.layout.item_question_parent, null);
			holder.date = (AppCompatTextView) _View.findViewById(R.id.txt_question_item_date);
			holder.question = (AppCompatTextView) _View.findViewById(R.id.txt_question_item_content);
			holder.title = (AppCompatTextView) _View.findViewById(R.id.txt_question_item_title);
			// The holder rides in the view tag so a recycled row skips the findViewById lookups;
			// the cast below assumes every recycled group view was made here.
			_View.setTag(holder);
		} else {
			holder = (PViewHolder) _View.getTag();
		}

		DgInquiryModel model = _Items.get(_NPos);
		holder.date.setText(model.GetInsDate());
		holder.question.setText(model.GetInquiryContentEncode());
		holder.title.setText(model.GetInquiryTitle());
		return _View;
	}

	@Override
	public View getChildView(int _GPos, final int _CPos, boolean _IsLastChild, View _View, ViewGroup _Parent)
	{
		CViewHolder holder;
		if (_View == null) {
			holder = new CViewHolder();
			_View = LayoutInflater.from(_Parent.getContext()).inflate(R.layout.item_question_child, null);
			holder.date = (AppCompatTextView) _View.findViewById(R.id.txt_answer_item_date);
			holder.answer = (AppCompatTextView) _View.findViewById(R.id.txt_answer_item_content);
			holder.title = (AppCompatTextView) _View.findViewById(R.id.txt_question_item_title);
			_View.setTag(holder);
		} else {
			holder = (CViewHolder) _View.getTag();
		}

		// The child is looked up by group position because its only child is that inquiry's
		// answer; _CPos plays no part.
		DgInquiryModel model = _Items.get(_GPos);
		holder.date.setText(model.GetUpdDate());
		holder.answer.setText(model.GetAnswerContent());
		holder.title.setText(model.GetInquiryTitle());

		return _View;
	}


	@Override
	public int getChildrenCount(int i)
	{
		DgInquiryModel model = _Items.get(i);
		// Both fields must be non-null; for example an inquiry with answer text but a null update
		// date reports zero children and stays collapsed.
		if (model.GetAnswerContent() != null && model.GetUpdDate() != null)
			return 1;
		else
			return  0;

	}

	@Override
	public Object getChild(int i, int i1)
	{
		DgInquiryModel model = _Items.get(i);
		// Returns the group's own model as the child, under the same test as getChildrenCount, so
		// the two never disagree.
		if (model.GetAnswerContent() != null && model.GetUpdDate() != null)
			return model;
		else
			return  null;
	}
}
